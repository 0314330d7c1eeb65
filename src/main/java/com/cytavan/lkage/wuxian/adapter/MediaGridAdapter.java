/*
 * Fills item_pic cells for a grid of media: each cell gets a Glide image loaded from the item's
 * path, the item's name, and the file's last-modified time in yyyy-MM-dd HH:mm:ss form.
 */
package com.cytavan.lkage.wuxian.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.MediaModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MediaGridAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public MediaGridAdapter(List<MediaModel> data) {
        super(R.layout.item_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        ImageView img = helper.getView(R.id.iv_img);
        // The path does double duty, as the image source here and as the File whose timestamp is
        // read below.
        Glide.with(getContext()).load(item.getPath()).into(img);

        helper.setText(R.id.tv_name,item.getName());
        File file = new File(item.getPath());
        // If the path names no existing file, this returns 0, so the cell shows the epoch instant
        // in local time.
        long lastModified = file.lastModified();
        Date date = new Date(lastModified);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        helper.setText(R.id.tv_time,sdf.format(date));
    }
}
