/*
 * Binds audio items into item_pic rows: every row gets the same audio icon, the item's name, and
 * the last-modified time of the file at the item's path, formatted as yyyy-MM-dd HH:mm:ss.
 */
package com.cytavan.lkage.wuxian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.MediaModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AudioFileAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public AudioFileAdapter(List<MediaModel> data) {
        super(R.layout.item_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        helper.setImageResource(R.id.iv_img,R.mipmap.icon_audioic);

        helper.setText(R.id.tv_name,item.getName());
        // If no file exists at the path, lastModified() returns 0, so the row shows the epoch
        // instant in the device's time zone.
        File file = new File(item.getPath());
        long lastModified = file.lastModified();
        Date date = new Date(lastModified);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        helper.setText(R.id.tv_time,sdf.format(date));
    }
}
