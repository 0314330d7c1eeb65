package com.cytavan.lkage.wuxian;

/**
 * The view ids the screens look up, under the names they use.
 */
public final class ViewIds {
    // activity_tp
    public static final int topBar = R.id.topBar;
    public static final int ivimg = R.id.ivimg;
    public static final int btnPlay = R.id.btnPlay;
    public static final int qibzt = R.id.qibzt;
    public static final int btnStop = R.id.btnStop;
    public static final int qibylj = R.id.qibylj;
    public static final int yljian = R.id.yljian;
}
