package com.cytavan.lkage.wuxian;

public final class ResourceIds {
    /**
     * The attributes of ColorBarView and Colorcheckview, in the order they read them by index;
     * each group is in ascending id order, as obtainStyledAttributes needs.
     */
    public static final int[] colorBarViewAttrs = new int[]{
            R.attr.colorbar_barHeight,
            R.attr.colorbar_thumbDrawable,
            R.attr.colorbar_thumbHeight,
    };
    public static final int[] colorcheckviewAttrs = {
            R.attr.colorcheck_image,
            R.attr.colorcheck_ischeck,
            R.attr.colorcheck_pancolor,
    };
}
