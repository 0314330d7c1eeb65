/*
 * Binds MediaModel items into home_item rows: Glide loads the picture at the item's path into the
 * img view, and the name goes into the name text. The constructor passes no data list.
 */
package com.cytavan.lkage.wuxian.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.MediaModel;

public class HomeImageAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public HomeImageAdapter() {
        super(R.layout.home_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        // The launcher icon is shown in the img view while Glide is still loading the picture.
        Glide.with(getContext())
                .load(item.getPath())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) helper.findView(R.id.img));

        helper.setText(R.id.name,item.getName());
    }
}
