/*
 * Pairs an icon resource with a title for one tool entry, and builds the fixed list of five tools
 * shown on the home page.
 */
package com.cytavan.lkage.wuxian.entity;

import com.cytavan.lkage.wuxian.R;

import java.util.ArrayList;
import java.util.List;

public class UiModel {

    public Integer img;
    public String title;

    public UiModel(Integer img, String title) {
        this.img = img;
        this.title = title;
    }

    /**
     * The order matters: CytaVanFragment.openTool maps tap positions 0–4 to screens in exactly
     * this order.
     */
    public static List<UiModel> getUiData() {
        List<UiModel> list = new ArrayList<>();
        list.add(new UiModel(R.mipmap.pic_icon, "图片"));
        list.add(new UiModel(R.mipmap.shipin_icon, "视频"));
        list.add(new UiModel(R.mipmap.yinping_icon, "音频"));
        list.add(new UiModel(R.mipmap.pinjie_icon, "拼接"));
        list.add(new UiModel(R.mipmap.huatu_icon, "画图"));
        return list;
    }
}
