package com.cytavan.lkage.wuxian;

public final class ResourceIds {
    /**
     * Fixed groups of view ids, kept in the order listed.
     */
    public static final int[] groupOneIds = new int[]{
            R.id.cursor,
            R.id.key_line_1,
            R.id.key_line_3,
    };
    public static final int[] groupTwoIds = {
            R.id.end_button,
            R.id.message,
            R.id.title,
    };
}
