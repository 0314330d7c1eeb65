package com.cytavan.lkage.wuxian.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.cytavan.lkage.wuxian.R;

/**
 * Binds each view id in the inflated layout to the matching field of the fragment; the quoted
 * string names the field in the error raised when an id is missing or has the wrong type.
 */
public class CytaVanFragment_ViewBinding implements Unbinder {
  public CytaVanFragment_ViewBinding(CytaVanFragment paramCytaVanFragment, View paramView) {
    paramCytaVanFragment.tv_wangluo = Utils.findRequiredViewAsType(paramView, R.id.tv_wangluo, "field 'tv_wangluo'", TextView.class);
    // The field name differs from the layout id here: bg2_lianjie is bound from R.id.bg2, so
    // renaming either side must keep this pairing.
    paramCytaVanFragment.bg2_lianjie = Utils.findRequiredViewAsType(paramView, R.id.bg2, "field 'bg2_lianjie'", ConstraintLayout.class);
    paramCytaVanFragment.tv_state = Utils.findRequiredViewAsType(paramView, R.id.tv_state, "field 'tv_state'", TextView.class);
    paramCytaVanFragment.picList = Utils.findRequiredViewAsType(paramView, R.id.picList, "field 'picList'", RecyclerView.class);
    paramCytaVanFragment.videoList = Utils.findRequiredViewAsType(paramView, R.id.videoList, "field 'videoList'", RecyclerView.class);
    paramCytaVanFragment.audioList = Utils.findRequiredViewAsType(paramView, R.id.audioList, "field 'audioList'", RecyclerView.class);
    paramCytaVanFragment.toosList = Utils.findRequiredViewAsType(paramView, R.id.toosList, "field 'toosList'", RecyclerView.class);
    paramCytaVanFragment.cl_ly = Utils.findRequiredViewAsType(paramView, R.id.cl_ly, "field 'cl_ly'", ConstraintLayout.class);
    paramCytaVanFragment.rv = Utils.findRequiredViewAsType(paramView, R.id.rv, "field 'rv'", RecyclerView.class);
    paramCytaVanFragment.qib_lb = Utils.findRequiredViewAsType(paramView, R.id.qib_lb, "field 'qib_lb'", QMUIAlphaImageButton.class);
    paramCytaVanFragment.del = Utils.findRequiredViewAsType(paramView, R.id.del, "field 'del'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
