/*
 * Screen that loads a typed web address in a ProgressWebView, saves a full-page snapshot as an
 * image and opens that image in PiceditActivity. One top-bar button serves both steps: the
 * capturing flag decides whether a click loads the address or takes the snapshot, and any edit to
 * the address field switches it back to loading. Whole-document drawing is enabled before the
 * content is set, so the snapshot covers more than the visible area.
 */
package com.cytavan.lkage.wuxian.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.c.AdBaseActivity;
import com.cytavan.lkage.wuxian.util.ImageUtils;
import com.cytavan.lkage.wuxian.view.ProgressWebView;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class WebActivity extends AdBaseActivity {
    /**
     * Top-bar button whose label follows capturing: "加载网页" while it is false, "截图" while it is
     * true.
     */
    public Button rightBtn;
    private  boolean capturing;
    private HashMap<Integer, View> viewCache;
    @Override
    protected void beforeSetContent() {
        // Android requires enableSlowWholeDocumentDraw before any WebView is created; without it
        // capturePicture covers only what is drawn on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }
    private final void takeSnapshot() {
        Picture snapShot = ((ProgressWebView)findCachedView(ViewIds.webView)).capturePicture();
        // The bitmap is sized to the whole page at 4 bytes per pixel, so a 1080 by 5000 page takes
        // about 21.6 MB.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        String path = ImageUtils.saveBitmapToDefaultDir(this,bmp);
        // A null path means the save failed; the editor opens only with a saved file.
        if (path == null) {
            Toast.makeText(this, "截图保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        AnkoInternals.internalStartActivity(this, PiceditActivity.class, new Pair[]{TuplesKt.to("picturePath", path)});
        Toast.makeText(this, "截图已保存！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back first navigates inside the web view; the activity closes only when onBack reports
        // it handled nothing.
        if (!((ProgressWebView)findCachedView(ViewIds.webView)).onBack()) {
            super.onBackPressed();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Finds each view once and returns the stored view on later calls.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final boolean isCapturing() {
        return capturing;
    }

    public final Button getRightBtn() {
        return rightBtn;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar))
                .addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar))
                .setTitle("网页截图");
        rightBtn = ((QMUITopBarLayout)findCachedView(ViewIds.topBar))
                .addRightTextButton("加载网页", R.id.top_bar_right_text);
        rightBtn.setTextSize(14.0f);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The first click loads the address and switches to snapshot mode; with an empty
                // field, the field's hint is shown as a toast instead. Later clicks take snapshots
                // until the address is edited.
                if (!capturing) {
                    EditText etWeb = (EditText) findCachedView(ViewIds.etWeb);
                    String url = String.valueOf(etWeb.getText());
                    if (url.length() == 0) {
                        Toast.makeText(WebActivity.this, etWeb.getHint(), Toast.LENGTH_SHORT).show();
                    } else {
                        ((ProgressWebView)findCachedView(ViewIds.webView)).loadUrl(url);
                        rightBtn.setText("截图");
                        capturing = true;
                    }
                } else {
                    takeSnapshot();
                }
            }
        });
        ((EditText)findCachedView(ViewIds.etWeb))
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field, an address with its own scheme and one still being typed
                        // or erased as a scheme are left as they are.
                        if (s != null && s.length() > 0
                                && !"https://".startsWith(s.toString()) && !"http://".startsWith(s.toString())) {
                                if(!s.toString().startsWith("https://") && !s.toString().startsWith("http://")) {
                                    EditText etWeb = (EditText) findCachedView(ViewIds.etWeb);
                                    etWeb.setText("https://" + etWeb.getText());
                                    etWeb.setSelection(etWeb.length());
                                }

                        }
                        // Every edit, the scheme insertion included, returns the button to load
                        // mode, so a changed address must be loaded again before the next
                        // snapshot.
                        rightBtn.setText("加载网页");
                        capturing = false;
                    }
                });
        showAd();
        initBanner((FrameLayout)findCachedView(ViewIds.container));
    }

    public final void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }
}
