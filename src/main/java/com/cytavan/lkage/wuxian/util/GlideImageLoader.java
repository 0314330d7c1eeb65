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
import com.bumptech.glide.q.j.BitmapImageViewTarget;
import com.bumptech.glide.q.j.ImageViewTarget;
import com.luck.picture.lib.a1.ImageEngine;
import com.luck.picture.lib.f1.OnImageCompleteCallback;
import com.cytavan.lkage.wuxian.util.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.cytavan.lkage.wuxian.R;

public class GlideImageLoader implements ImageEngine {

    private GlideImageLoader() {
    }

    private static GlideImageLoader instance;

    /**
     * Lazy singleton with double-checked locking; the field is not volatile.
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
    public void a(final Context context, String url, final ImageView imageView) {
        // Every loader skips work when the context is a finishing or destroyed Activity, since
        // Glide cannot start a request for one.
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context).n().load(url).into(imageView);
    }

    @Override
    public void b(final Context context, String url, final ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        // Thumbnail: decoded as a bitmap at 180x180, then scaled to half size by l0(0.5f), with a
        // placeholder while loading.
        Glide.with(context)
                .l()
                .load(url)
                .override(180, 180)
                .c()
                .l0(0.5f)
                .Q(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    // 圆角
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // Radius is in pixels, not dp, so corners look smaller on dense screens.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void c(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void d(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        // The callback's b() is called both on error and on success, and a() when loading starts,
        // so b() marks the end of loading either way.
        Glide.with(context).l().load(url).into(new ImageViewTarget<Bitmap>(imageView) {

            @Override
            public void e(Drawable errorDrawable) {
                super.e(errorDrawable);
                if (callback != null) {
                    callback.b();
                }
            }

            @Override
            public void g(Drawable placeholder) {
                super.g(placeholder);
                if (callback != null) {
                    callback.a();
                }
            }

            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null) {
                    callback.b();
                }
                if (resource != null) {
                    // Only one of the two views is visible at a time; the choice depends on the
                    // decoded bitmap's aspect ratio.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    // 加载长图
                    if (eqLongImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        // Starts at scale 0 centred on the origin, so the long image opens at its
                        // top-left.
                        longImageView.setImage(ImageSource.b(resource), new ImageViewState(0.0f, new PointF(0.0f, 0.0f), 0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void e(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        // Grid-size load: 200x200 with placeholder.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .c()
                .Q(R.drawable.picture_image_placeholder)
                .into(imageView);
    }
}
