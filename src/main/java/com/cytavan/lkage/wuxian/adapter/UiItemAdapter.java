/*
 * Binds UiModel entries into ui_item rows, using the img field as an image resource id and the
 * title field as the text. The constructor passes no data, so entries are supplied later.
 */
package com.cytavan.lkage.wuxian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.UiModel;

public class UiItemAdapter extends BaseQuickAdapter<UiModel, BaseViewHolder> {

    public UiItemAdapter() {
        super(R.layout.ui_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UiModel item) {

        helper.setImageResource(R.id.img,item.img);
        helper.setText(R.id.title,item.title);
    }
}
