/*
 * Shows MediaModel items in item_puzz rows, each holding a single image that Glide loads from the
 * item's path. No text is bound, and the list passed to the constructor becomes the adapter's
 * data.
 */
package com.cytavan.lkage.wuxian.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.MediaModel;

import java.util.List;

public class PuzzleAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public PuzzleAdapter(List<MediaModel> data) {
        super(R.layout.item_puzz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView img = helper.getView(R.id.iv_img);
        Glide.with(getContext()).load(item.getPath()).into(img);

    }


}
