/*
 * Shows sticker drawables in item_stickers grid cells by setting each Integer item directly as the
 * iv_item image resource, so each entry must be a drawable resource id.
 */
package com.cytavan.lkage.wuxian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;

import java.util.List;

public class StickerGridAdapter  extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public StickerGridAdapter(List<Integer> data) {
        super(R.layout.item_stickers, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item,item);

    }
}
