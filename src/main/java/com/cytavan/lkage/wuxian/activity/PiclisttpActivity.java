/*
 * Screen that shows one picture and offers casting and editing. The path comes from the
 * "picturePath" intent extra and is drawn with Glide into the view with id rv. The edit button
 * starts PiceditActivity for a result; when that returns RESULT_CANCELED, a "path" extra in the
 * result, if present, replaces picturePath and the image is reloaded. openTpPreview passes the
 * current picturePath to TpActivity with item type 1.
 */
package com.cytavan.lkage.wuxian.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.c.AdBaseActivity;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 *
 * 图片预览界面
 *
 */
public final class PiclisttpActivity extends AdBaseActivity {
    /**
     * Starts as an empty string and is replaced from the intent in init and from the editor's
     * result.
     */
    private String picturePath = "";
    private HashMap viewCache;

    public final String getPicturePath() {
        return this.picturePath;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_piclisttp;
    }

    @Override
    protected void openTpPreview() {
        super.openTpPreview();
        // Unlike the list screen, this does not check the path and always starts TpActivity after
        // the super call.
        AnkoInternals.internalStartActivity(this, TpActivity.class, new Pair[]{TuplesKt.to("path", this.picturePath), TuplesKt.to("curitemtype", 1)});
    }

    public View findCachedView(int id) {
        // The cache is created lazily; a null lookup is stored, but findViewById is tried again on
        // the next call because get still returns null.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("图片");
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PiclisttpActivity.this.finish();
            }
        });
        // String.valueOf turns a missing extra into the text "null", so picturePath is never null.
        this.picturePath = String.valueOf(this.getIntent().getStringExtra("picturePath"));
        Glide.with(this.context).load(this.picturePath).into((ImageView)this.findCachedView(ViewIds.rv));
        ((QMUIAlphaTextView)this.findCachedView(ViewIds.tpButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                requestTp();
            }
        });
        ((QMUIAlphaTextView)this.findCachedView(ViewIds.editButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Request code 0; onActivityResult does not check the request code and looks only
                // at the result code.
                AnkoInternals.internalStartActivityForResult(PiclisttpActivity.this, PiceditActivity.class, 0, new Pair[]{TuplesKt.to("picturePath", PiclisttpActivity.this.getPicturePath())});
            }
        });
        this.showAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED is handled here. Without data the current path is reloaded
        // unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                // A result that lacks the extra also becomes the text "null" here.
                this.picturePath = String.valueOf(data.getStringExtra("path"));
            }

            Glide.with(this.context).load(this.picturePath).into((ImageView)this.findCachedView(ViewIds.rv));
        }

    }
}
