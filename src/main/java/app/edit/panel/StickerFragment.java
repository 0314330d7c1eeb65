package app.edit.panel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.activity.PiceditActivity;
import com.cytavan.lkage.wuxian.adapter.StickerGridAdapter;
import com.cytavan.lkage.wuxian.base.BaseFragment;
import com.cytavan.lkage.wuxian.util.StickerUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Horizontal sticker strip for the picture editor; tapping an item adds that sticker to the
 * picture.
 */
public final class StickerFragment extends BaseFragment {

  private final PiceditActivity editActivity;

  private StickerGridAdapter adapter;

  /**
   * -1 means no sticker is selected. It is only non-negative for the duration of one click.
   */
  private int selectedPosition;

  private HashMap viewCache;

  public StickerFragment(PiceditActivity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    this.editActivity = activity;
    this.selectedPosition = -1;
  }

  public static final PiceditActivity getEditActivity(StickerFragment
      stickerFrag) {
    return stickerFrag.editActivity;
  }

  public static final int getSelectedPosition(StickerFragment
      stickerFrag) {
    return stickerFrag.selectedPosition;
  }

  public static final void setSelectedPosition(StickerFragment
      stickershare, int i) {
    stickershare.selectedPosition = i;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_stickers;
  }

  @Override
  protected void lazyLoad() {
    // The adapter shows the sticker list, and clicks index into the same list by position.
    this.adapter = new StickerGridAdapter(StickerUtils.loadStickers());
    StickerGridAdapter stickerGridAdapter = this.adapter;

    stickerGridAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
        StickerFragment.setSelectedPosition(StickerFragment.this, i);
        // A position of -1 never adds a sticker.
        if (StickerFragment.getSelectedPosition(StickerFragment.this) != -1) {
          PiceditActivity editActivity = StickerFragment.getEditActivity(StickerFragment.this);
          Object obj = StickerUtils.loadStickers()
              .get(StickerFragment.getSelectedPosition(StickerFragment.this));
          Intrinsics.checkNotNullExpressionValue(obj, "StickerUtils.loadStickers()[clickPosition]");
          // The stored value is read as a Number and passed on as an int, for example an entry 7
          // becomes addSticker(7).
          editActivity.addSticker(((Number) obj).intValue());
        }
        // The selection is reset after each click, so nothing stays selected between taps.
        StickerFragment.setSelectedPosition(StickerFragment.this, -1);
      }
    });
    View v = findCachedView(ViewIds.recyclerStickers);
    Intrinsics.checkNotNullExpressionValue(v, "recycler_stickers");

    ((RecyclerView) v).setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
    v = findCachedView(ViewIds.recyclerStickers);
    Intrinsics.checkNotNullExpressionValue(v, "recycler_stickers");

    StickerGridAdapter stickerGridAdapter2 = this.adapter;
    if (stickerGridAdapter2 != null) {
      ((RecyclerView) v).setAdapter(stickerGridAdapter2);

      // Close and cancel behave the same: both only hide the edit panel.
      v = findCachedView(ViewIds.btnClose);
      ((QMUIAlphaImageButton) v).setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          getEditActivity(StickerFragment.this).hideEditFragment();
        }
      });
      v = findCachedView(ViewIds.btnCancel);
      ((QMUIAlphaImageButton) v).setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          getEditActivity(StickerFragment.this).hideEditFragment();
        }
      });
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
  }

  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  // Finds a view by id once and caches it until the fragment's view is destroyed.
  public View findCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(i);
    if (view == null) {
      View view2 = getView();
      if (view2 == null) {
        return null;
      }
      view = view2.findViewById(i);
      this.viewCache.put(i, view);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    // Empties the cache so lookups after the view is recreated return the new views.
    super.onDestroyView();
    clearViewCache();
  }
}
