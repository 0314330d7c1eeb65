/*
 * Lets the user pick media items from a grid and keeps the picks in a list owned by the adapter,
 * which convert reads to set each checkbox. Clicks go to the adapter itself: a tap toggles an
 * item, replaces the current pick when maxSelectable is 1, or reports the limit through
 * SelectLimitListener. After each change the affected rows are redrawn. Audio items show a fixed
 * icon and other items a Glide image; every item except pictures also shows its duration text.
 */
package com.cytavan.lkage.wuxian.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter   extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {


    /**
     * Picks are stored in click order, and membership checks rely on MediaModel equality.
     */
    private  final  ArrayList<MediaModel> selectedItems = new ArrayList<>();
    private  final int maxSelectable;

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in the checkboxes
     * the next time rows are bound.
     */
    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }

    public void setOnLimitListener(SelectLimitListener listener) {
        this.listener = listener;
    }

    private SelectLimitListener listener;

    public interface SelectLimitListener {
        void onLimitReached();
    }

    public PickerMediaAdapter(List<MediaModel> data, int maxSelectable) {
        super(R.layout.item_picker_media, data);
        // The adapter handles its own item clicks, so all selection logic runs in onItemClick.
        setOnItemClickListener(this);
        this.maxSelectable = maxSelectable;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        QMUIRadiusImageView2 img  = helper.getView(R.id.qiv2_item);

        if(item.getFlag() == MediaModel.FLAG_AUDIO){
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setImageResource(R.drawable.icon_audio);

        }else{
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.getPath()).into(img);
        }
        CheckBox cb  = helper.getView(R.id.cb_item);
        cb.clearFocus();
        // The checked state is set on every bind because recycled rows would otherwise keep the
        // previous item's mark.
        cb.setChecked(selectedItems.contains(item));

        TextView tv  = helper.getView(R.id.tv_item);
        if(item.getFlag() == MediaModel.FLAG_PICTURE){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getDuration());
        }
    }

    @Override
    public void onItemClick( BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if (selectedItems.contains(item)) {
            // Tapping a picked item always unpicks it, whatever the limit.
            selectedItems.remove(item);
        } else {
            // 如果 maxSelectable 为 1，则单选逻辑
            if (maxSelectable == 1 && selectedItems.size() == maxSelectable) {
                // 移除之前选中的项，取消其选定状态
                int previousPosition = getItemPosition(selectedItems.get(0));
                // Example with maxSelectable 1: when A is picked and B is tapped, A's position is
                // found, the list is cleared and A is redrawn unchecked, then B is added and
                // redrawn below.
                selectedItems.clear(); // 移除之前选中的项
                notifyItemChanged(previousPosition); // 通知之前选中的项取消选定状态
            } else if (selectedItems.size() == maxSelectable) {
                // 已达到最大选择数量
                if (listener != null) {
                    listener.onLimitReached();
                }
                // Returning here skips both the add and the redraw. For example, with
                // maxSelectable 3 and three picks, a fourth tap only calls the listener; with
                // maxSelectable 0, every tap on an unpicked item ends here.
                return;
            }
            selectedItems.add(item);
        }
        // Redraws the tapped row so its checkbox follows the new selection.
        notifyItemChanged(position);

    }

}
