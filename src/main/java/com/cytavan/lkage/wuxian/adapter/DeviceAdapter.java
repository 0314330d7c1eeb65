/*
 * Lists DeviceInfo entries by name and shows a checked icon on at most one row, the one whose
 * absolute adapter position equals the stored selection.
 */
package com.cytavan.lkage.wuxian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lib.screening.model.DeviceInfo;
import com.cytavan.lkage.wuxian.R;

public class DeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row is checked until a selection is set.
     */
    private int selectedPosition = -1;

    public DeviceAdapter() {
        super(R.layout.devices_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {

        helper.setText(R.id.listview_item_line_one,item.getName());
        helper.setImageResource(R.id.listview_item_line_two,helper.getAbsoluteAdapterPosition()==selectedPosition ? R.mipmap.homeiv_check :R.mipmap.homeiv_uncheck );
    }

    /**
     * This only stores the index: rows already drawn keep their icons until the caller notifies
     * the adapter to rebind them.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

}
