package com.cytavan.lkage.wuxian.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.muzhi.camerasdk.library.utils.PhotoUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.adapter.PuzzleAdapter;
import com.cytavan.lkage.wuxian.adapter.SelectPicAdapter;
import com.cytavan.lkage.wuxian.common.CommonActivity;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.cytavan.lkage.wuxian.util.DimenUtils;
import com.cytavan.lkage.wuxian.util.ImageUtils;
import com.cytavan.lkage.wuxian.util.MediaUtils;
import com.cytavan.lkage.wuxian.util.MessageUtils;
import com.cytavan.lkage.wuxian.view.DividerItemDecoration;

import h.i_2;
import h.m_2;
import h.x.d.j_2;
import h.x.d.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for building a spliced image from chosen media: picks go into selectedMedia, and saving
 * lays them out in a horizontal or vertical strip, renders that strip to a bitmap and opens
 * PiceditActivity with the saved file path.
 */
public final class SelectpuzzleActivity extends CommonActivity {
    private HashMap viewCache;
    /**
     * Backs selectedAdapter; the same media item can be added more than once, and removal is by
     * position.
     */
    private ArrayList<MediaModel> selectedMedia = new ArrayList<>();
    private ArrayList<MediaModel> allMedia = new ArrayList<>();
    /**
     * The adapter gets the initial list object; later loads replace allMedia and must also be
     * pushed with mediaAdapter.M.
     */
    private PuzzleAdapter mediaAdapter = new PuzzleAdapter(allMedia);
    private SelectPicAdapter selectedAdapter = new SelectPicAdapter(selectedMedia);
    private boolean horizontal = true;

    private void buildHorizontalPreviews() {
        ((LinearLayout) findViewCached(ViewIds.ll_hsplicing)).removeAllViews();
        showLoading("");
        new Thread(new Runnable() {
            public final void run() {
                // Every strip image gets a height of one third of the screen width; its width
                // follows from the bitmap's aspect ratio.
                final float viewHeight = DimenUtils.screenWidth(SelectpuzzleActivity.this) / 3f;
                for (MediaModel item : selectedMedia) {
                    // Throws if the list holds a null entry, which ends the worker thread and
                    // leaves the loading indicator showing.
                    j_2.d(item, "item");
                    Bitmap bitmap = PhotoUtils.getBitmap(item.getPath());
                    final ImageView imageView = new ImageView(SelectpuzzleActivity.this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, (int) viewHeight));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    j_2.d(bitmap, "bitmap");
                    // Scales by height only, so the aspect ratio is kept: a 3000x2000 bitmap with
                    // viewHeight 360 scales by 0.18 to 540x360.
                    float scaleValue = viewHeight / bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleValue, scaleValue);
                    imageView.setImageBitmap(
                            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                    // Views may only be added on the UI thread, so each image is posted there in
                    // list order.
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            ((LinearLayout) findViewCached(ViewIds.ll_hsplicing)).addView(imageView);

                        }
                    });
                }
                // This post is queued after every addView post, and the 500 ms delay on the top
                // bar gives the added views time to lay out before the strip is captured.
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
     * Mirror of buildHorizontalPreviews: each image gets a width of half the screen height and
     * keeps its aspect ratio.
     */
    private void buildVerticalPreviews() {
        ((LinearLayout) findViewCached(ViewIds.ll_ssplicing)).removeAllViews();
        showLoading("");
        new Thread(new Runnable() {
            public final void run() {
                final float viewWidth = DimenUtils.screenHeight(SelectpuzzleActivity.this) / 2f;
                for (MediaModel item : selectedMedia) {
                    j_2.d(item, "item");
                    Bitmap bitmap = PhotoUtils.getBitmap(item.getPath());
                    final ImageView imageView = new ImageView(SelectpuzzleActivity.this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams((int) viewWidth, -2));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    j_2.d(bitmap, "bitmap");
                    // Scales by width only: a 2000x3000 bitmap with viewWidth 900 scales by 0.45
                    // to 900x1350.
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

    private void openMediaPicker() {
        MediaUtils.loadAllMedia(this, new MediaUtils.MediaLoadCallback() {
            public final void onMediaLoaded(ArrayList<MediaModel> list) {
                // Replaces the list object, so anything still holding the old list no longer sees
                // changes.
                allMedia = list;
                mediaAdapter.M(allMedia);
            }
        });
    }

    private void setupCameraButton() {
        // Sets the layout the media grid shows when it has no items.
        mediaAdapter.J(R.layout.emptyview);
        ((QMUIAlphaImageButton) findViewCached(ViewIds.ib_camera)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MessageUtils.showToast(activity, "\u53bb\u62cd\u7167");

            }
        });
    }

    /**
     * Captures whichever strip matches the current orientation, so horizontal must not change
     * between building the previews and this call.
     */
    private void saveSplicedImage() {
        new Thread(new Runnable() {
            public final void run() {
                Bitmap bitmap;
                if (horizontal) {
                    bitmap = ImageUtils.getViewBitmap((LinearLayout) findViewCached(ViewIds.ll_hsplicing));
                    j_2.d(bitmap, "ImageUtils.getViewBitmap(ll_hsplicing)");
                } else {
                    bitmap = ImageUtils.getViewBitmap((LinearLayout) findViewCached(ViewIds.ll_ssplicing));
                    j_2.d(bitmap, "ImageUtils.getViewBitmap(ll_ssplicing)");
                }
                final s<String> path = new s<>();
                // Writing the file stays on the worker thread; the dialog is hidden and the next
                // screen opened only on the UI thread.
                path.a = ImageUtils.saveBitmapToDefaultDir(SelectpuzzleActivity.this, bitmap);

                runOnUiThread(new Runnable() {
                    public final void run() {
                        hideLoading();
                        // Passes the saved file path to PiceditActivity as the "picturePath"
                        // extra.
                        org.jetbrains.anko.c.a.c(SelectpuzzleActivity.this, PiceditActivity.class,
                                new i_2[]{m_2.a("picturePath", path.a)});
                        Toast.makeText(SelectpuzzleActivity.this, "\u4fdd\u5b58\u6210\u529f~", 0).show();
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
    public View findViewCached(int i) {
        // Created lazily on first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null result from findViewById is stored too, but because a null value reads back as
        // absent, that id is looked up again on each call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).r().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectpuzzleActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).v("\u62fc\u56fe");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).u("\u4fdd\u5b58", R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (horizontal) {
                    buildHorizontalPreviews();
                } else {
                    buildVerticalPreviews();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rv);
        j_2.d(recyclerView, "rv");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(ViewIds.rv);
        j_2.d(recyclerView2, "rv");
        recyclerView2.setAdapter(this.mediaAdapter);
        RecyclerView recyclerView3 = (RecyclerView) findViewCached(ViewIds.rv_select);
        j_2.d(recyclerView3, "rv_select");
        // Orientation 0 is horizontal, so selected items scroll sideways.
        recyclerView3.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
        RecyclerView recyclerView4 = (RecyclerView) findViewCached(ViewIds.rv_select);
        j_2.d(recyclerView4, "rv_select");
        recyclerView4.setAdapter(this.selectedAdapter);
        // Registers iv_del clicks so the child-click listener below receives them.
        this.selectedAdapter.e(R.id.iv_del);
        this.selectedAdapter.O(new com.chad.library.a.a.c.b_2() {
            public final void a(com.chad.library.a.a.a<Object, BaseViewHolder> adapter, View v, int position) {
                j_2.e(adapter, "adapter");
                j_2.e(v, "view");
                // Removes by position, so the adapter position must match the current
                // selectedMedia index.
                selectedMedia.remove(position);
                selectedAdapter.notifyDataSetChanged();
            }
        });
        this.mediaAdapter.R(new com.chad.library.a.a.c.d_2() {
            public final void b(com.chad.library.a.a.a<?, ?> adapter, View v, int position) {
                j_2.e(adapter, "adapter");
                j_2.e(v, "view");
                // The grid position indexes allMedia directly, so the grid must show allMedia with
                // no header offset.
                selectedMedia.add(allMedia.get(position));
                selectedAdapter.notifyDataSetChanged();
                ((RecyclerView) findViewCached(ViewIds.rv_select)).p1(selectedMedia.size() - 1);
            }
        });
        ((RecyclerView) findViewCached(ViewIds.rv_select)).l(
                new DividerItemDecoration(this.activity, 1, DimenUtils.dp2px(activity, 7f), androidx.core.content.a.b(context, R.color.white)));
        e.d.a.i_2 permissionGuide = e.d.a.i_2.m(this);
        permissionGuide.g("android.permission.MANAGE_EXTERNAL_STORAGE");
        permissionGuide.h(new e.d.a.c_2() {
            public void a(List<String> list, boolean allGranted) {
                setupCameraButton();
            }

            // Only a permanent denial leads to openMediaPicker; any other denial, or a grant,
            // leads to setupCameraButton.
            public void b(List<String> list, boolean doNotAskAgain) {
                if (doNotAskAgain) {
                    openMediaPicker();
                } else {
                    setupCameraButton();
                }
            }
        });
        ((TextView) findViewCached(ViewIds.tv_vertical)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Only the flag and the label colours change here; strips already built stay until
                // the next save clears them.
                setHorizontal(false);
                ((TextView) findViewCached(ViewIds.tv_vertical)).setTextColor(getColor(R.color.color1a79));
                ((TextView) findViewCached(ViewIds.tv_horizontal)).setTextColor(getColor(R.color.color6969));
            }
        });
        ((TextView) findViewCached(ViewIds.tv_horizontal)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                setHorizontal(true);
                ((TextView) findViewCached(ViewIds.tv_vertical)).setTextColor(getColor(R.color.color6969));
                ((TextView) findViewCached(ViewIds.tv_horizontal)).setTextColor(getColor(R.color.color1a79));
            }
        });
        afterInit();
        attachContainer((FrameLayout) findViewCached(ViewIds.container));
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
