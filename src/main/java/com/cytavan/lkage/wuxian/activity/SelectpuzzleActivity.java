/*
 * Lets the user pick photos from a three-column grid into a sideways selected list, then splices
 * the selection into one image and opens the editor on it. Pressing the top bar's right button
 * builds a strip of scaled copies on a worker thread, in the horizontal or vertical container
 * chosen by the horizontal flag, and posts each view to the UI thread. After the last add it waits
 * 500 ms and calls saveSplicedImage, which captures that container on another worker thread, saves
 * the bitmap and, on success, starts PiceditActivity with the saved path. selectedMedia, allMedia
 * and horizontal are shared by the listeners and threads.
 */
package com.cytavan.lkage.wuxian.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.muzhi.camerasdk.library.utils.PhotoUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.adapter.PuzzleAdapter;
import com.cytavan.lkage.wuxian.adapter.SelectPicAdapter;
import com.cytavan.lkage.wuxian.c.AdBaseActivity;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.cytavan.lkage.wuxian.util.ImageUtils;
import com.cytavan.lkage.wuxian.util.MediaUtils;
import com.cytavan.lkage.wuxian.util.MessageUtils;
import com.cytavan.lkage.wuxian.view.DividerItemDecoration;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SelectpuzzleActivity extends AdBaseActivity {
    /**
     * Raw map from view id to the view found for it; created on first use by findViewCached.
     */
    private HashMap viewCache;
    /**
     * Ordered picks that set the order of the spliced strip; the same model can appear more than
     * once, since grid clicks append without a check.
     */
    private ArrayList<MediaModel> selectedMedia = new ArrayList<>();
    private ArrayList<MediaModel> allMedia = new ArrayList<>();
    /**
     * The adapter gets the initial list object; later loads replace allMedia and must also be
     * pushed with mediaAdapter.setList.
     */
    private PuzzleAdapter mediaAdapter = new PuzzleAdapter(allMedia);
    private SelectPicAdapter selectedAdapter = new SelectPicAdapter(selectedMedia);
    /**
     * Chooses which strip is built on save and which one is captured; changed only through
     * setHorizontal, from the two tab listeners.
     */
    private boolean horizontal = true;

    /**
     * Fills ll_hsplicing with one image per selected item, each scaled to a common height of a
     * third of the screen width, then schedules the save. Views are built on a worker thread but
     * added only through runOnUiThread.
     */
    private void buildHorizontalPreviews() {
        ((LinearLayout) findViewCached(ViewIds.ll_hsplicing)).removeAllViews();
        // The tip dialog stays up until saveSplicedImage dismisses it, on the empty branch or
        // after the save.
        showTipDialog("");
        new Thread(new Runnable() {
            public final void run() {
                final float viewHeight = QMUIDisplayHelper.getScreenWidth(SelectpuzzleActivity.this) / 3f;
                for (MediaModel item : selectedMedia) {
                    Bitmap bitmap = PhotoUtils.getBitmap(item.getPath());
                    final ImageView imageView = new ImageView(SelectpuzzleActivity.this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) viewHeight));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // A file that is gone or cannot be decoded is left out of the strip.
                    if (bitmap == null) {
                        continue;
                    }
                    // Uniform scale that makes the height equal viewHeight: on a 1080 px wide
                    // screen viewHeight is 360, so an 800x1200 bitmap gets 0.3 and becomes
                    // 240x360.
                    float scaleValue = viewHeight / bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleValue, scaleValue);
                    imageView.setImageBitmap(
                            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            ((LinearLayout) findViewCached(ViewIds.ll_hsplicing)).addView(imageView);

                        }
                    });
                }
                // Posted after every add from the loop, so the main thread runs it after all of
                // them; it then waits a further 500 ms before saving.
                runOnUiThread(new Runnable() {
                    public final void run() {
                        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                saveSplicedImage();
                            }
                        }, 500L);
                    }
                });
            }
        }).start();
    }

    /**
     * Same steps as buildHorizontalPreviews, but for ll_ssplicing, with each image scaled to a
     * common width of half the screen height.
     */
    private void buildVerticalPreviews() {
        ((LinearLayout) findViewCached(ViewIds.ll_ssplicing)).removeAllViews();
        showTipDialog("");
        new Thread(new Runnable() {
            public final void run() {
                final float viewWidth = QMUIDisplayHelper.getScreenHeight(SelectpuzzleActivity.this) / 2f;
                for (MediaModel item : selectedMedia) {
                    Bitmap bitmap = PhotoUtils.getBitmap(item.getPath());
                    final ImageView imageView = new ImageView(SelectpuzzleActivity.this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams((int) viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // A file that is gone or cannot be decoded is left out of the strip.
                    if (bitmap == null) {
                        continue;
                    }
                    // Scale that fixes the width: on a 1920 px tall screen viewWidth is 960, so a
                    // 480 px wide bitmap gets 2.0 and doubles in both directions.
                    float scaleValue = viewWidth / bitmap.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleValue, scaleValue);
                    imageView.setImageBitmap(
                            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            ((LinearLayout) findViewCached(ViewIds.ll_ssplicing)).addView(imageView);

                        }
                    });
                }
                // As in the horizontal case, this runs after the queued adds, and the save follows
                // 500 ms later.
                runOnUiThread(new Runnable() {
                    public final void run() {
                        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                saveSplicedImage();
                            }
                        }, 500L);
                    }
                });
            }
        }).start();
    }

    /**
     * Replaces allMedia with the loaded list and pushes that same object to the grid adapter, so
     * grid positions keep indexing allMedia in the item click listener.
     */
    private void loadImages() {
        MediaUtils.loadImages(this, new MediaUtils.MediaLoadCallback() {
            public final void onLoaded(ArrayList<MediaModel> list) {
                allMedia = list;
                mediaAdapter.setList(allMedia);
            }
        });
    }

    /**
     * Used when storage access is not fully granted: the grid shows the empty layout and the
     * camera button only shows a toast.
     */
    private void setupCameraButton() {
        mediaAdapter.setEmptyView(R.layout.emptyview);
        ((QMUIAlphaImageButton) findViewCached(ViewIds.ib_camera)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MessageUtils.showToast(activity, "\u53bb\u62cd\u7167");

            }
        });
    }

    /**
     * Captures the strip chosen by horizontal and saves it. The empty check runs on the calling
     * thread; capture and save run on a worker thread, and the result is handled back on the UI
     * thread.
     */
    private void saveSplicedImage() {
        // An empty strip has no size to capture.
        if (((LinearLayout) findViewCached(horizontal ? ViewIds.ll_hsplicing : ViewIds.ll_ssplicing)).getChildCount() == 0) {
            dismissTipDialog();
            MessageUtils.showToast(activity, "\u8bf7\u9009\u62e9\u56fe\u7247");
            return;
        }
        new Thread(new Runnable() {
            public final void run() {
                Bitmap bitmap;
                // horizontal is read again here, so the strip captured follows the flag's value at
                // the moment the worker runs.
                if (horizontal) {
                    bitmap = ImageUtils.captureView((LinearLayout) findViewCached(ViewIds.ll_hsplicing));
                } else {
                    bitmap = ImageUtils.captureView((LinearLayout) findViewCached(ViewIds.ll_ssplicing));
                }
                final String path = ImageUtils.saveBitmapToDefaultDir(SelectpuzzleActivity.this, bitmap);

                runOnUiThread(new Runnable() {
                    public final void run() {
                        dismissTipDialog();
                        // A null path from the save means failure: a toast is shown and the editor
                        // is not opened.
                        if (path == null) {
                            Toast.makeText(SelectpuzzleActivity.this, "\u4fdd\u5b58\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The editor receives the saved file path under the extra key picturePath.
                        AnkoInternals.internalStartActivity(SelectpuzzleActivity.this, PiceditActivity.class,
                                new Pair[]{TuplesKt.to("picturePath", path)});
                        Toast.makeText(SelectpuzzleActivity.this, "\u4fdd\u5b58\u6210\u529f~", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectpuzzle;
    }

    // Looks a view up by id once and caches it for later calls.
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null result is stored too, but a stored null reads back as a miss, so an id that was
        // not found is looked up again on the next call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Wires the top bar, both lists and their click listeners, the storage permission request and
     * the two layout tabs, then shows the ad and banner.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectpuzzleActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).setTitle("\u62fc\u56fe");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).addRightTextButton("\u4fdd\u5b58", R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            // The save button only builds the strip; the capture comes later, through the delayed
            // call the build method makes.
            public final void onClick(View view) {
                if (horizontal) {
                    buildHorizontalPreviews();
                } else {
                    buildVerticalPreviews();
                }
            }
        });
        RecyclerView rv = (RecyclerView) findViewCached(ViewIds.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(this.mediaAdapter);
        RecyclerView rvSelect = (RecyclerView) findViewCached(ViewIds.rv_select);
        // Selected items scroll sideways.
        rvSelect.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        rvSelect.setAdapter(this.selectedAdapter);
        // Only taps on the iv_del child of a selected item reach the child click listener below.
        this.selectedAdapter.addChildClickViewIds(R.id.iv_del);
        this.selectedAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View v, int position) {
                // position indexes selectedMedia, the list the selected adapter was built with;
                // removing it drops only that one occurrence of a repeated pick.
                selectedMedia.remove(position);
                selectedAdapter.notifyDataSetChanged();
            }
        });
        this.mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View v, int position) {
                // position indexes allMedia, which stays the grid adapter's list because
                // loadImages passes it to setList; after the append the selected list scrolls to
                // its last entry.
                selectedMedia.add(allMedia.get(position));
                selectedAdapter.notifyDataSetChanged();
                ((RecyclerView) findViewCached(ViewIds.rv_select)).scrollToPosition(selectedMedia.size() - 1);
            }
        });
        ((RecyclerView) findViewCached(ViewIds.rv_select)).addItemDecoration(
                new DividerItemDecoration(this.activity, 1, QMUIDisplayHelper.dp2px(activity, 7), ContextCompat.getColor(context, R.color.white)));
        // Asks for MANAGE_EXTERNAL_STORAGE; the callback decides whether the grid is filled or
        // left empty.
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissions.request(new OnPermissionCallback() {
            // Any denial, permanent or not, leaves the grid empty via setupCameraButton.
            public void onDenied(List<String> list, boolean never) {
                setupCameraButton();
            }

            // Only a full grant leads to loadImages; a partial grant, like a denial, leads
            // to setupCameraButton.
            public void onGranted(List<String> list, boolean all) {
                if (all) {
                    loadImages();
                } else {
                    setupCameraButton();
                }
            }
        });
        ((TextView) findViewCached(ViewIds.tv_vertical)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Only sets the flag and swaps the two tab colours; the strip is rebuilt from
                // scratch on the next save.
                setHorizontal(false);
                ((TextView) findViewCached(ViewIds.tv_vertical)).setTextColor(getColor(R.color.color1a79));
                ((TextView) findViewCached(ViewIds.tv_horizontal)).setTextColor(getColor(R.color.color6969));
            }
        });
        ((TextView) findViewCached(ViewIds.tv_horizontal)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Mirror of the vertical tab: the horizontal tab gets color1a79 and the other gets
                // color6969.
                setHorizontal(true);
                ((TextView) findViewCached(ViewIds.tv_vertical)).setTextColor(getColor(R.color.color6969));
                ((TextView) findViewCached(ViewIds.tv_horizontal)).setTextColor(getColor(R.color.color1a79));
            }
        });
        showAd();
        initBanner((FrameLayout) findViewCached(ViewIds.container));
    }

    public final PuzzleAdapter getMediaAdapter() {
        return mediaAdapter;
    }

    public final ArrayList<MediaModel> getAllMedia() {
        return allMedia;
    }

    public final boolean isHorizontal() {
        return horizontal;
    }

    public final SelectPicAdapter getSelectedAdapter() {
        return selectedAdapter;
    }

    public final ArrayList<MediaModel> getSelectedMedia() {
        return selectedMedia;
    }

    public final void setAllMedia(ArrayList<MediaModel> allMedia) {
        this.allMedia = allMedia;
    }

    public final void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
