/*
 * Shows the chosen pictures in item_selectpic rows, each an image that Glide loads from the item's
 * path into iv_src. The constructor's list is the adapter's data, and nothing else is bound per
 * row.
 */
package com.cytavan.lkage.wuxian.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.MediaModel;

import java.util.List;

public class SelectPicAdapter   extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public SelectPicAdapter(List<MediaModel> data) {
        super(R.layout.item_selectpic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        ImageView img  = helper.getView(R.id.iv_src);

        Glide.with(getContext()).load(item.getPath()).into(img);

    }
}
