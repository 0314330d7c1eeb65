/*
 * Binds the fragment's views by looking each resource id up in the given root view and storing the
 * typed result on the target's fields. All of the lookups run in the constructor, so the fields
 * are set as soon as the binding is created. unbind() is empty and clears nothing.
 */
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

public class CytaVanFragment_ViewBinding implements Unbinder {
  /**
   * Each findRequiredViewAsType call throws if the id is absent from source or the view is not of
   * the requested class, so a layout change surfaces here rather than later as a null field.
   */
  public CytaVanFragment_ViewBinding(CytaVanFragment target, View source) {
    target.tv_wangluo = Utils.findRequiredViewAsType(source, R.id.tv_wangluo, "field 'tv_wangluo'", TextView.class);
    // The field name differs from its resource id: bg2_lianjie is bound to R.id.bg2.
    target.bg2_lianjie = Utils.findRequiredViewAsType(source, R.id.bg2, "field 'bg2_lianjie'", ConstraintLayout.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.picList = Utils.findRequiredViewAsType(source, R.id.picList, "field 'picList'", RecyclerView.class);
    target.videoList = Utils.findRequiredViewAsType(source, R.id.videoList, "field 'videoList'", RecyclerView.class);
    target.audioList = Utils.findRequiredViewAsType(source, R.id.audioList, "field 'audioList'", RecyclerView.class);
    target.toosList = Utils.findRequiredViewAsType(source, R.id.toosList, "field 'toosList'", RecyclerView.class);
    target.cl_ly = Utils.findRequiredViewAsType(source, R.id.cl_ly, "field 'cl_ly'", ConstraintLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.qib_lb = Utils.findRequiredViewAsType(source, R.id.qib_lb, "field 'qib_lb'", QMUIAlphaImageButton.class);
    target.del = Utils.findRequiredViewAsType(source, R.id.del, "field 'del'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
