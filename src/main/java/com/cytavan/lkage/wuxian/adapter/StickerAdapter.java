/*
 * Shows sticker drawables in item_sticker rows; each Integer item is set directly as the iv_item
 * image resource, so each entry must be a drawable resource id.
 */
package com.cytavan.lkage.wuxian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;

import java.util.List;

public class StickerAdapter  extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public StickerAdapter(List<Integer> data) {
        super(R.layout.item_sticker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item,item);

    }
}
