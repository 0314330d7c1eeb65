/*
 * Shows MediaModel items in home_audio_item rows with only the item's name bound; the constructor
 * passes no list, so the items are supplied later through the base adapter.
 */
package com.cytavan.lkage.wuxian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.MediaModel;

public class HomeAudioAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public HomeAudioAdapter() {
        super(R.layout.home_audio_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        helper.setText(R.id.name,item.getName());
    }
}
