package com.cytavan.lkage.wuxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A web view that opens links in itself and shows a progress line while a page loads.
 */
public class ProgressWebView extends WebView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays its children out with AbsoluteLayout params. This puts the bar 6 px tall,
        // full width, at the top left.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading in this view.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden only at 100 and reappears when the next load reports progress.
                progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Goes back in the page history; false when there is no page to go back to.
     */
    public boolean onBack() {
        // Lets the caller fall back to its own back handling when this returns false.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
