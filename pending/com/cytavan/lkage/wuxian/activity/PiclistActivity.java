package com.cytavan.lkage.wuxian.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.f0;
import com.luck.picture.lib.g0;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.adapter.MediaGridAdapter;
import com.cytavan.lkage.wuxian.common.BaseActivity;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.cytavan.lkage.wuxian.util.FileUtils;
import com.cytavan.lkage.wuxian.util.GlideImageLoader;
import com.cytavan.lkage.wuxian.util.ImageUtils;
import com.cytavan.lkage.wuxian.util.MediaUtils;
import com.cytavan.lkage.wuxian.view.EditDialog;

import e.d.a.i_2;
import e.g.a.n.h_2;

import h.m_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 图片列表界面
 *
 */
public final class PiclistActivity extends BaseActivity {
    /**
     * Theme id passed to every rename and delete dialog built from the item's more menu.
     */
    private final int dialogStyle;
    private MediaGridAdapter adapter;
    private ArrayList<MediaModel> mediaList;
    private HashMap _$_findViewCache;
    /**
     * Path of the item picked for casting. openTpPreview navigates only when this is non-empty.
     */
    private String curUrl;

    /**
     * The adapter starts with an empty list, so the empty view shows until the first load delivers
     * results.
     */
    public PiclistActivity() {
        this.dialogStyle = R.style.QMUI_Dialog;
        this.adapter = new MediaGridAdapter(new ArrayList());
        this.mediaList = new ArrayList();
    }

    /**
     * Static bridges let the anonymous listeners below reach private members of this activity.
     */
    public static final /* synthetic */ com.cytavan.lkage.wuxian.base.BaseActivity access$getHostContext$p(PiclistActivity $this) {
        return $this.activity;
    }

    public static final /* synthetic */ int access$getDialogStyle$p(PiclistActivity $this) {
        return $this.dialogStyle;
    }

    public static final /* synthetic */ void access$updateEmptyView(PiclistActivity $this) {
        $this.updateEmptyView();
    }

    public static final /* synthetic */ void access$loadPictures(PiclistActivity $this) {
        $this.loadPictures();
    }

    public static final /* synthetic */ void access$showPermissionPrompt(PiclistActivity $this) {
        $this.showPermissionPrompt();
    }

    public static final /* synthetic */ void access$setCurUrl$p(PiclistActivity $this, String curUrl) {
        $this.curUrl = curUrl;
    }

    public static final /* synthetic */ void access$requestTp(PiclistActivity $this) {
        $this.requestTp();
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE. The placeholder is hidden only while the adapter holds
     * at least one item.
     */
    private final void updateEmptyView() {
        if (this.adapter.getItemCount() > 0) {
            View empty = this._$_findCachedViewById(ViewIds.empty);
            empty.setVisibility(8);
        } else {
            View empty = this._$_findCachedViewById(ViewIds.empty);
            empty.setVisibility(0);
        }

        ((QMUIEmptyView) this._$_findCachedViewById(ViewIds.emptyView)).H();
    }

    /**
     * Runs on every onResume, after a full permission grant and after each delete, so the list is
     * rebuilt from the pictures directory each time.
     */
    private final void loadPictures() {
        App context = App.getContext();
        String picDirPath = context.getPicturesDirPath();
        MediaUtils.loadMedia(this, picDirPath, false, new MediaUtils.MediaLoadCallback() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> mdList) {
                PiclistActivity host = PiclistActivity.this;
                // The mediaList reference is replaced before the adapter is updated. Click
                // handlers index getMediaList() by adapter position, so both must hold the same
                // order.
                host.setMediaList(mdList);
                PiclistActivity.this.getAdapter().M(PiclistActivity.this.getMediaList());
                PiclistActivity.access$updateEmptyView(PiclistActivity.this);
            }
        });
    }

    /**
     * Shown when storage access is refused. The button asks for MANAGE_EXTERNAL_STORAGE again.
     */
    private final void showPermissionPrompt() {
        CharSequence title = this.getTitle();
        ((QMUIEmptyView) this._$_findCachedViewById(ViewIds.emptyView)).L(false, "未授予访问存储权限，无法访问本地" + title + '！', "", "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                i_2.l(PiclistActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_piclist;
    }

    @Override
    protected void openTpPreview() {
        super.openTpPreview();
        // With no item chosen yet, curUrl is null and nothing is opened.
        if (!TextUtils.isEmpty((CharSequence)this.curUrl)) {
            org.jetbrains.anko.c.a.c(this, TpActivity.class, new h.i_2[]{m_2.a("path", this.curUrl), m_2.a("curitemtype", 1)});
        }

    }

    /**
     * Lookups are memoized by id. A null result is stored too, but it reads back as a miss, so a
     * missing view is searched for on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).r().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PiclistActivity.this.finish();
            }
        });
        ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).v("图片");
        ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).t(R.mipmap.addcz_, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the picker. Only the first selected item is used.
                f0 selector = g0.a(PiclistActivity.this).d(com.luck.picture.lib.y0.a.w());
                selector.b(GlideImageLoader.getInstance());
                selector.a(new com.luck.picture.lib.f1.m_2() {
                    @Override
                    public void a(List result) {
                        // Takes the first selection. An empty result list would throw
                        // IndexOutOfBoundsException here.
                        String localMediaPath = FileUtils.getLocalMediaPath((com.luck.picture.lib.b1.a)result.get(0));
                        App context = App.getContext();
                        String newPath = context.getPicturesDirPath() + "/" + ImageUtils.createImageFileName();
                        // The copy result is only logged. The editor is opened with newPath even
                        // if the copy failed.
                        boolean copyres = FileUtils.copyFile(localMediaPath, newPath);
                        Log.i("TAG", "onResult: " + copyres);
                        // Scans the new file before the editor opens, so other media readers can
                        // see the copy.
                        MediaUtils.scanFile(PiclistActivity.access$getHostContext$p(PiclistActivity.this), newPath);
                        org.jetbrains.anko.c.a.c(PiclistActivity.this, PiceditActivity.class, new h.i_2[]{m_2.a("picturePath", newPath)});
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        RecyclerView rv = (RecyclerView)this._$_findCachedViewById(ViewIds.rv);
        rv.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(activity)));
        rv = (RecyclerView)this._$_findCachedViewById(ViewIds.rv);
        rv.setAdapter(this.adapter);
        // Both the denied callback and a partial grant show the prompt. Pictures load here only
        // when every requested permission is granted.
        final i_2 permission = i_2.m(this);
        permission.g("android.permission.MANAGE_EXTERNAL_STORAGE");
        permission.h(new e.d.a.c_2() {
            @Override
            public void a(List<String> permissions, boolean never) {
                PiclistActivity.access$showPermissionPrompt(PiclistActivity.this);
            }

            @Override
            public void b(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    PiclistActivity.access$loadPictures(PiclistActivity.this);
                } else {
                    PiclistActivity.access$showPermissionPrompt(PiclistActivity.this);
                }

            }
        });
        // Tapping a row opens the editor for the picture at that position in mediaList.
        this.adapter.R(new com.chad.library.a.a.c.d_2() {
            @Override
            public final void b(com.chad.library.a.a.a<?, ?> adapter, View view, int position) {
                org.jetbrains.anko.c.a.c(PiclistActivity.this, PiceditActivity.class, new h.i_2[]{m_2.a("picturePath", PiclistActivity.this.getMediaList().get(position).getPath())});
            }
        });
        // Clicks on the qib_more view inside a row open the rename, delete and cast menu.
        this.adapter.e(R.id.qib_more);
        this.adapter.O(new com.chad.library.a.a.c.b_2() {
            @Override
            public final void a(com.chad.library.a.a.a<Object, BaseViewHolder> adapter, View view, final int position) {
                (new EditDialog(PiclistActivity.access$getHostContext$p(PiclistActivity.this), new EditDialog.OnClickBottomListener() {
                    @Override
                    public void oncmmClick() {
                        com.qmuiteam.qmui.widget.dialog.b_2.a builder = new com.qmuiteam.qmui.widget.dialog.b_2.a(PiclistActivity.access$getHostContext$p(PiclistActivity.this));
                        builder.u("重命名");
                        builder.t(h_2.g(PiclistActivity.access$getHostContext$p(PiclistActivity.this)));
                        builder.F("在此输入新名称");
                        builder.E(1);
                        builder.c("取消", CancelDialogListener.INSTANCE);
                        builder.c("确定", new com.qmuiteam.qmui.widget.dialog.c_2.b_2() {
                            @Override
                            public final void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                                CharSequence newName = builder.D().getText();
                                // A null or empty name keeps the dialog open with a hint. A
                                // non-empty name is only echoed in a toast and the dialog closes.
                                if (newName != null && newName.length() > 0) {
                                    Toast.makeText(PiclistActivity.access$getHostContext$p(PiclistActivity.this), "新名称: " + newName, 0).show();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(PiclistActivity.access$getHostContext$p(PiclistActivity.this), "请填入新名称", 0).show();
                                }

                            }
                        }).g(PiclistActivity.access$getDialogStyle$p(PiclistActivity.this)).show();
                    }

                    @Override
                    public void ondelClick() {
                        com.qmuiteam.qmui.widget.dialog.b_2.b_3 alertdialog = new com.qmuiteam.qmui.widget.dialog.b_2.b_3(PiclistActivity.access$getHostContext$p(PiclistActivity.this));
                        alertdialog.u("删除");
                        alertdialog.B("确定要删除吗？");
                        alertdialog.t(h_2.g(PiclistActivity.access$getHostContext$p(PiclistActivity.this)));
                        alertdialog.c("取消", CancelDeleteDialogListener.INSTANCE);
                        alertdialog.b(0, "删除", 2, new com.qmuiteam.qmui.widget.dialog.c_2.b_2() {
                            @Override
                            public final void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                                // Deletes by the position captured when the menu opened, then
                                // reloads the list so positions match the files again.
                                FileUtils.deleteFile(PiclistActivity.this.getMediaList().get(position).getPath());
                                Toast.makeText(PiclistActivity.access$getHostContext$p(PiclistActivity.this), "删除成功", 0).show();
                                PiclistActivity.access$loadPictures(PiclistActivity.this);
                                dialog.dismiss();
                            }
                        });
                        alertdialog.g(PiclistActivity.access$getDialogStyle$p(PiclistActivity.this)).show();
                    }

                    @Override
                    public void ontpClick() {
                        // curUrl must be set before requestTp so openTpPreview has a path to send.
                        curUrl = PiclistActivity.this.getMediaList().get(position).getPath();
                        PiclistActivity.this.requestTp();
                    }
                })).show();
            }
        });
        ((QMUIAlphaImageButton)this._$_findCachedViewById(ViewIds.addButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                f0 selector = g0.a(PiclistActivity.this).d(com.luck.picture.lib.y0.a.w());
                selector.b(GlideImageLoader.getInstance());
                selector.a(new com.luck.picture.lib.f1.m_2() {
                    @Override
                    public void a(List result) {
                        String localMediaPath = FileUtils.getLocalMediaPath((com.luck.picture.lib.b1.a)result.get(0));
                        App context = App.getContext();
                        String newPath = context.getPicturesDirPath() + "/" + ImageUtils.createImageFileName();
                        boolean copyres = FileUtils.copyFile(localMediaPath, newPath);
                        Log.i("TAG", "onResult: " + copyres);
                        MediaUtils.scanFile(PiclistActivity.access$getHostContext$p(PiclistActivity.this), newPath);
                        org.jetbrains.anko.c.a.c(PiclistActivity.this, PiceditActivity.class, new h.i_2[]{m_2.a("picturePath", newPath)});
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        // finishInit runs before the container is bound.
        this.finishInit();
        this.bindContainer((FrameLayout)this._$_findCachedViewById(ViewIds.container));
    }

    public final MediaGridAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<MediaModel> getMediaList() {
        return this.mediaList;
    }

    /**
     * Reloads on every return to this screen, so files added or edited in other screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.loadPictures();
    }

    public final void setMediaList(ArrayList<MediaModel> mediaList) {
        this.mediaList = mediaList;
    }

}
