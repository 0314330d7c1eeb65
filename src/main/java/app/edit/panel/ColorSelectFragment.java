/*
 * Presents nine color swatches as a single-choice selector: clicking one clears the check marks on
 * all nine, checks the clicked swatch and passes its color to the editing activity's text input
 * dialog. The close and cancel buttons both ask the activity to hide the edit panel. Every view
 * lookup goes through findCachedView, which keeps findViewById results in a map that onDestroyView
 * empties. Because lazyLoad wires listeners through that lookup, the fragment's view must exist
 * when lazyLoad runs.
 */
package app.edit.panel;

import android.view.View;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.activity.PiceditActivity;
import com.cytavan.lkage.wuxian.base.BaseFragment;
import com.cytavan.lkage.wuxian.view.Colorcheckview;

import java.util.HashMap;

public final class ColorSelectFragment extends BaseFragment {

  /**
   * Activity that receives the chosen color and the hide requests; it comes from the constructor,
   * not from the fragment's host.
   */
  private final PiceditActivity editActivity;

  /**
   * Id-to-view map, created on the first lookup and emptied when the fragment's view is destroyed.
   */
  private HashMap<Integer, View> viewCache;

  public ColorSelectFragment(PiceditActivity activity) {
    this.editActivity = activity;
  }

  /**
   * Each swatch click handler calls this before checking its own swatch, so at most one of the
   * nine stays checked.
   */
  private final void uncheckAllViews() {
    ((Colorcheckview) findCachedView(ViewIds.colorCheck1)).setcheck(false);
    ((Colorcheckview) findCachedView(ViewIds.colorCheck2)).setcheck(false);
    ((Colorcheckview) findCachedView(ViewIds.colorCheck3)).setcheck(false);
    ((Colorcheckview) findCachedView(ViewIds.colorCheck4)).setcheck(false);
    ((Colorcheckview) findCachedView(ViewIds.colorCheck5)).setcheck(false);
    ((Colorcheckview) findCachedView(ViewIds.colorCheck6)).setcheck(false);
    ((Colorcheckview) findCachedView(ViewIds.colorCheck7)).setcheck(false);
    ((Colorcheckview) findCachedView(ViewIds.colorCheck8)).setcheck(false);
    ((Colorcheckview) findCachedView(ViewIds.colorCheck9)).setcheck(false);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_selectcolor;
  }

  @Override
  protected void lazyLoad() {
    super.lazyLoad();
    // All nine swatch listeners use the same order: uncheck all, check this swatch, then open the
    // dialog with this swatch's color. Reversing the first two steps would clear the new check
    // mark immediately.
    View v = findCachedView(ViewIds.colorCheck1);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck1)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck1)).getcolor());
      }
    });
    v = findCachedView(ViewIds.colorCheck2);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck2)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck2)).getcolor());
      }
    });
    v = findCachedView(ViewIds.colorCheck3);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck3)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck3)).getcolor());
      }
    });
    v = findCachedView(ViewIds.colorCheck4);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck4)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck4)).getcolor());
      }
    });
    v = findCachedView(ViewIds.colorCheck5);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck5)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck5)).getcolor());
      }
    });
    v = findCachedView(ViewIds.colorCheck6);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck6)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck6)).getcolor());
      }
    });
    v = findCachedView(ViewIds.colorCheck7);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck7)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck7)).getcolor());
      }
    });
    v = findCachedView(ViewIds.colorCheck8);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck8)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck8)).getcolor());
      }
    });
    v = findCachedView(ViewIds.colorCheck9);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        uncheckAllViews();
        ((Colorcheckview) findCachedView(ViewIds.colorCheck9)).setcheck(true);
        editActivity.showTextInputDialog(((Colorcheckview) findCachedView(ViewIds.colorCheck9)).getcolor());
      }
    });
    // Close and cancel do the same thing, and neither changes which swatch is checked.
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

  /**
   * Empties the map but keeps it, so the next lookups rebuild their entries from the current view.
   */
  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  // Finds a view by id once and caches it until the fragment's view is destroyed.
  public View findCachedView(int id) {
    // The map is created lazily, so a lookup before any other call still works.
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }
    View view = this.viewCache.get(id);
    // A cached null for an id missing from the layout also lands here, because the map returns
    // null for a stored null and for an absent key alike, so findViewById runs again.
    if (view == null) {
      View view2 = getView();
      // Before the view is created or after it is destroyed, getView() returns null; nothing is
      // cached then, so a later call can still fill the entry.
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
    // The fragment instance can outlive its view and receive a new one, so views cached from the
    // old hierarchy must not be handed out.
    clearViewCache();
  }
}
