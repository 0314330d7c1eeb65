/*
 * Gives each view id that the screens look up a static int field holding the same value as the
 * R.id field of the same name. The fields are grouped under comments naming the layouts that
 * declare them. The class has no methods or state; screens read these fields wherever they would
 * otherwise read R.id.
 */
package com.cytavan.lkage.wuxian;

/**
 * The view ids the screens look up, under the names they use.
 */
public final class ViewIds {
    // activity_tp
    public static final int topBar = R.id.topBar;
    /**
     * The names must match R.id exactly, because each field reads its namesake. Renaming an id in
     * a layout means renaming it here as well.
     */
    public static final int ivimg = R.id.ivimg;
    public static final int btnPlay = R.id.btnPlay;
    public static final int qibzt = R.id.qibzt;
    public static final int btnStop = R.id.btnStop;
    public static final int qibylj = R.id.qibylj;
    public static final int yljian = R.id.yljian;
    // activity_piclist, activity_piclisttp
    public static final int rv = R.id.rv;
    /**
     * empty, emptyView and the later empty_view are three separate ids. Likewise, topBar, top_bar
     * and topbar differ, as do beautify_image and beautifyImage. Pick the one from the layout the
     * screen inflates, or findViewById will not find the view.
     */
    public static final int empty = R.id.empty;
    public static final int emptyView = R.id.emptyView;
    public static final int addButton = R.id.addButton;
    public static final int container = R.id.container;
    public static final int tpButton = R.id.tpButton;
    public static final int editButton = R.id.editButton;
    // activity_picedit, fragment_stickers, fragment_selectcolor
    public static final int top_bar = R.id.top_bar;
    public static final int beautify_image = R.id.beautify_image;
    public static final int fl_picture_edit = R.id.fl_picture_edit;
    public static final int ib_sticker = R.id.ib_sticker;
    public static final int ib_text = R.id.ib_text;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int recyclerStickers = R.id.recyclerStickers;
    public static final int btnClose = R.id.btnClose;
    public static final int btnCancel = R.id.btnCancel;
    /**
     * colorCheck1 to colorCheck9 are nine separate fields with no array tying them together, so
     * code that walks all the colour choices must name each one.
     */
    public static final int colorCheck1 = R.id.colorCheck1;
    public static final int colorCheck2 = R.id.colorCheck2;
    public static final int colorCheck3 = R.id.colorCheck3;
    public static final int colorCheck4 = R.id.colorCheck4;
    public static final int colorCheck5 = R.id.colorCheck5;
    public static final int colorCheck6 = R.id.colorCheck6;
    public static final int colorCheck7 = R.id.colorCheck7;
    public static final int colorCheck8 = R.id.colorCheck8;
    public static final int colorCheck9 = R.id.colorCheck9;
    // activity_web
    public static final int webView = R.id.webView;
    public static final int etWeb = R.id.etWeb;
    // activity_picker_media
    public static final int empty_view = R.id.empty_view;
    public static final int recycler_picker_media = R.id.recycler_picker_media;
    // activity_selectpuzzle
    public static final int topbar = R.id.topbar;
    public static final int ll_hsplicing = R.id.ll_hsplicing;
    public static final int ll_ssplicing = R.id.ll_ssplicing;
    public static final int rv_select = R.id.rv_select;
    public static final int tv_horizontal = R.id.tv_horizontal;
    public static final int tv_vertical = R.id.tv_vertical;
    public static final int ib_camera = R.id.ib_camera;
    // activity_pan2
    public static final int beautifyImage = R.id.beautifyImage;
    public static final int btnPhoto = R.id.btnPhoto;
    public static final int btnPaint = R.id.btnPaint;
    public static final int btnEraser = R.id.btnEraser;
    public static final int btnText = R.id.btnText;
    public static final int btnCast = R.id.btnCast;
    public static final int bannerContainer = R.id.bannerContainer;
    // activity_vediolist
    public static final int qibAdd = R.id.qibAdd;
    // activity_main
    public static final int pager = R.id.pager;
    public static final int tabSegment = R.id.tabSegment;
    public static final int bannerView = R.id.bannerView;
}
