/*
 * Shows a horizontal list of stickers and, when one is tapped, hands the sticker value at that
 * position to the editing activity's addSticker. The close and cancel buttons both hide the edit
 * panel. View lookups use an id-keyed cache that onDestroyView clears.
 */
package app.edit.panel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.activity.PiceditActivity;
import com.cytavan.lkage.wuxian.adapter.StickerGridAdapter;
import com.cytavan.lkage.wuxian.base.BaseFragment;
import com.cytavan.lkage.wuxian.util.StickerUtils;

import java.util.HashMap;

public final class StickerFragment extends BaseFragment {

  private final PiceditActivity editActivity;

  private StickerGridAdapter adapter;

  /**
   * Holds the tapped position only while a click is being handled, and is -1 outside that.
   */
  private int selectedPosition;

  private HashMap<Integer, View> viewCache;

  public StickerFragment(PiceditActivity activity) {
    this.editActivity = activity;
    this.selectedPosition = -1;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_stickers;
  }

  @Override
  protected void lazyLoad() {
    // The adapter shows the sticker list, and clicks index into the same list by position.
    this.adapter = new StickerGridAdapter(StickerUtils.loadStickers());
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A tap on position 3 reads element 3 of a fresh loadStickers() result and passes that int
        // to addSticker, then the field is reset to -1.
        selectedPosition = position;
        if (selectedPosition != -1) {
          int sticker = StickerUtils.loadStickers().get(selectedPosition);
          editActivity.addSticker(sticker);
        }
        selectedPosition = -1;
      }
    });
    // The layout manager is horizontal and not reversed, and it is set before the adapter; the
    // second lookup for the same id comes from the cache.
    View v = findCachedView(ViewIds.recyclerStickers);

    ((RecyclerView) v).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    v = findCachedView(ViewIds.recyclerStickers);

    ((RecyclerView) v).setAdapter(adapter);

    // Close and cancel both just hide the panel, and no sticker selection is kept between taps to
    // undo.
    v = findCachedView(ViewIds.btnClose);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        editActivity.hideEditFragment();
      }
    });
    v = findCachedView(ViewIds.btnCancel);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        editActivity.hideEditFragment();
      }
    });
  }

  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  // Finds a view by id once and caches it until the fragment's view is destroyed.
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }
    View view = this.viewCache.get(id);
    if (view == null) {
      View view2 = getView();
      if (view2 == null) {
        return null;
      }
      view = view2.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops cached views so that a recreated view hierarchy is looked up anew.
    clearViewCache();
  }
}
