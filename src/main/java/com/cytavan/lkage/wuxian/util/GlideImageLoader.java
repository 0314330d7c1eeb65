/*
 * Image engine for the media picker library, backed by Glide, shared as a single lazily created
 * instance. Every loading method first asks ActivityUtils whether the context is still alive and
 * silently returns if not. The methods then differ in decoding and display: GIF playback, small
 * rounded folder thumbnails, plain loads, fixed-size grid cells, and a preview load. The preview
 * load routes tall images to a subsampling long-image view and reports progress through an
 * optional callback.
 */
package com.cytavan.lkage.wuxian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.cytavan.lkage.wuxian.R;

public class GlideImageLoader implements ImageEngine {

    private GlideImageLoader() {
    }

    private static GlideImageLoader instance;

    /**
     * The instance is created on the first call; the class lock with a second null check stops two
     * threads that both saw null from each creating one.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadAsGifImage(final Context context, String url, final ImageView imageView) {
        // Skipping the request when the Activity is finishing or destroyed avoids starting Glide
        // with a dead Activity context.
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(final Context context, String url, final ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        // Thumbnail: decoded as a bitmap at 180x180, then scaled to half size by sizeMultiplier, with a
        // placeholder while loading.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    // 圆角
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // Corner radius is in pixels, so the on-screen rounding does not scale
                        // with screen density.
                        roundedDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(roundedDrawable);
                    }
                });
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Delegates with a null callback; the five-argument version checks for null before each
        // callback.
        loadImage(context, url, imageView, longImageView, null);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        // onHideLoading is called both on error and on success, and onShowLoading when loading
        // starts, so onHideLoading marks the end of loading either way.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // MediaUtils.isLongImg decides from the bitmap's width and height. Exactly one
                    // of the two views is made visible, so a view reused for a different image
                    // switches correctly.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    // 加载长图
                    if (eqLongImage) {
                        // Quick-scale and zoom are enabled, double-tap zoom takes 100 ms, and the
                        // minimum scale is centre-crop so the long image fills the width.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        // The initial state is scale 0, centre at (0, 0) and orientation 0, handed
                        // over together with the bitmap.
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0.0f, new PointF(0.0f, 0.0f), 0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(imageView);
    }
}
