/*
 * Lists color integers as paint swatches, drawing the last entry with the item_paint_more layout
 * instead. getDefItemViewType marks the final position as type 1, onCreateDefViewHolder inflates
 * the alternate layout for that type, and convert colors only the other rows.
 */
package com.cytavan.lkage.wuxian.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;

import java.util.List;

public class PaintAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public PaintAdapter(List<Integer> data) {
        super(R.layout.item_paint, data);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from getDefItemViewType, for the final position.
        if(viewType == 1){
            return createBaseViewHolder(parent,R.layout.item_paint_more);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        // Only rows before the last are painted, using the integer as the color of v_item; for
        // example, with five entries only indices 0 to 3 get a color.
        if(getItemPosition(item) != getItemCount() - 1){
            helper.setBackgroundColor(R.id.v_item,item);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {

        // 最后一项使用“更多”布局
        if(position == getItemCount() - 1){
            return 1;
        }
        return super.getDefItemViewType(position);
    }
}
