/*
 * Screen that lists the image files in the app's pictures folder and lets the user capture, edit,
 * rename, delete or cast them. The storage permission is requested in init; granting it calls
 * loadPictures, and refusing it shows a prompt in the empty view. loadPictures replaces mediaList
 * and gives the same list to the adapter, so a click position is also an index into mediaList.
 * Rename and delete change the file on disk and then reload the whole list rather than editing it
 * in place. onResume also reloads the list, so changes made in the editor or in system settings
 * show up on return. Casting stores the chosen path in curUrl, which openTpPreview later reads.
 */
package com.cytavan.lkage.wuxian.activity;

import android.Manifest;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.adapter.MediaGridAdapter;
import com.cytavan.lkage.wuxian.c.AdBaseActivity;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.cytavan.lkage.wuxian.util.FileUtils;
import com.cytavan.lkage.wuxian.util.GlideImageLoader;
import com.cytavan.lkage.wuxian.util.ImageUtils;
import com.cytavan.lkage.wuxian.util.MediaUtils;
import com.cytavan.lkage.wuxian.view.EditDialog;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 图片列表界面
 *
 */
public final class PiclistActivity extends AdBaseActivity {
    /**
     * Dialog theme passed to create() for both the rename and the delete dialogs.
     */
    private final int dialogStyle;
    /**
     * Starts empty and is filled only through setList in loadPictures.
     */
    private MediaGridAdapter adapter;
    /**
     * Holds the list last delivered by MediaUtils.loadMedia; the click handlers read paths from it
     * by adapter position.
     */
    private ArrayList<MediaModel> mediaList;
    /**
     * Maps a view id to its looked-up view; findCachedView creates it on first use.
     */
    private HashMap viewCache;
    /**
     * Path of the item whose cast action was chosen last; stays null until then, so openTpPreview
     * starts nothing.
     */
    private String curUrl;

    public PiclistActivity() {
        this.dialogStyle = R.style.QMUI_Dialog;
        this.adapter = new MediaGridAdapter(new ArrayList());
        this.mediaList = new ArrayList();
    }

    /**
     * The placeholder is hidden only while the adapter holds at least one item.
     */
    private final void updateEmptyView() {
        // The QMUIEmptyView is hidden in both branches, which also removes a permission prompt
        // left from an earlier denial.
        if (this.adapter.getItemCount() > 0) {
            View empty = this.findCachedView(ViewIds.empty);
            empty.setVisibility(View.GONE);
        } else {
            View empty = this.findCachedView(ViewIds.empty);
            empty.setVisibility(View.VISIBLE);
        }

        ((QMUIEmptyView) this.findCachedView(ViewIds.emptyView)).hide();
    }

    /**
     * Loading is asynchronous: the adapter and the placeholder change only when onLoaded runs, and
     * the non-video flag (false) is passed straight to MediaUtils.
     */
    private final void loadPictures() {
        App app = App.getContext();
        String picDirPath = app.getPicturesDirPath();
        MediaUtils.loadMedia(this, picDirPath, false, new MediaUtils.MediaLoadCallback() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> list) {
                // The field is replaced before the adapter gets the list, so both refer to the
                // same list and positions match.
                setMediaList(list);
                PiclistActivity.this.getAdapter().setList(PiclistActivity.this.getMediaList());
                updateEmptyView();
            }
        });
    }

    /**
     * The message embeds the activity title, and the button opens the system page for the
     * all-files storage permission.
     */
    private final void showPermissionPrompt() {
        CharSequence title = this.getTitle();
        ((QMUIEmptyView) this.findCachedView(ViewIds.emptyView)).show(false, "未授予访问存储权限，无法访问本地" + title + '！', "", "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // On return from the settings page, onResume calls loadPictures again.
                XXPermissions.startPermissionActivity(PiclistActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_piclist;
    }

    @Override
    protected void openTpPreview() {
        // The super call runs first; the preview screen opens only when a cast action has stored a
        // non-empty path.
        super.openTpPreview();
        if (!TextUtils.isEmpty(this.curUrl)) {
            // curitemtype 1 is the same value PiclisttpActivity sends for images.
            AnkoInternals.internalStartActivity(this, TpActivity.class, new Pair[]{TuplesKt.to("path", this.curUrl), TuplesKt.to("curitemtype", 1)});
        }

    }

    public View findCachedView(int id) {
        // The map is created lazily, so the first lookup of any id allocates it.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A lookup that returns null is stored too, but get then gives null again, so findViewById
        // is tried again on the next call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PiclistActivity.this.finish();
            }
        });
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("图片");
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.addcz_, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the camera in image-only mode; the callback takes only the first returned
                // item.
                PictureSelectionModel selector = PictureSelector.create(PiclistActivity.this).openCamera(PictureMimeType.ofImage());
                selector.imageEngine(GlideImageLoader.getInstance());
                selector.forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        String localMediaPath = FileUtils.getLocalMediaPath(result.get(0));
                        App app = App.getContext();
                        // The copy goes into the app pictures folder under a freshly generated
                        // name, so the captured file becomes one of the listed items.
                        String newPath = app.getPicturesDirPath() + "/" + ImageUtils.createImageFileName();
                        // The editor is opened with newPath only when the copy succeeded.
                        boolean copyres = FileUtils.copyFile(localMediaPath, newPath);
                        Log.i("TAG", "onResult: " + copyres);
                        if (!copyres) {
                            Toast.makeText(PiclistActivity.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Registers the new file with the media scanner before the editor opens on
                        // it.
                        MediaUtils.scanFile(activity, newPath);
                        AnkoInternals.internalStartActivity(PiclistActivity.this, PiceditActivity.class, new Pair[]{TuplesKt.to("picturePath", newPath)});
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        RecyclerView rv = (RecyclerView)this.findCachedView(ViewIds.rv);
        // The list is bound to an empty adapter now and filled later by loadPictures.
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(this.adapter);
        // Only the all-files storage permission is requested.
        final XXPermissions permission = XXPermissions.with(this);
        permission.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permission.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                showPermissionPrompt();
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // A partial grant is handled like a denial, so pictures load only when every
                // requested permission is granted.
                if (allGranted) {
                    loadPictures();
                } else {
                    showPermissionPrompt();
                }

            }
        });
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the editor on the file at the tapped position, read from mediaList and not
                // from the adapter argument.
                AnkoInternals.internalStartActivity(PiclistActivity.this, PiceditActivity.class, new Pair[]{TuplesKt.to("picturePath", PiclistActivity.this.getMediaList().get(position).getPath())});
            }
        });
        // Without registering qib_more, taps on the per-row more button would not reach the child
        // click listener below.
        this.adapter.addChildClickViewIds(R.id.qib_more);
        this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {
                (new EditDialog(activity, new EditDialog.OnClickBottomListener() {
                    @Override
                    public void onRenameClick() {
                        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
                        builder.setTitle("重命名");
                        builder.setSkinManager(QMUISkinManager.defaultInstance(activity));
                        builder.setPlaceholder("在此输入新名称");
                        builder.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.addAction("取消", CancelDialogListener.INSTANCE);
                        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public final void onClick(QMUIDialog dialog, int index) {
                                // Read when the confirm button is pressed, not when the dialog is
                                // built.
                                CharSequence newName = builder.getEditText().getText();
                                // A null or empty name keeps the dialog open with a hint. A
                                // non-empty name renames the file, is echoed in a toast and the dialog closes.
                                if (newName != null && newName.length() > 0) {
                                    File file = new File(PiclistActivity.this.getMediaList().get(position).getPath());
                                    String name = file.getName();
                                    // The old extension, from its last dot on, is kept and the new
                                    // name replaces the rest: "IMG_1.tar.png" renamed to "trip"
                                    // becomes "trip.png", and "photo" with no dot becomes plain
                                    // "trip".
                                    file.renameTo(new File(file.getParent(), newName + name.substring(name.contains(".") ? name.lastIndexOf('.') : name.length())));
                                    Toast.makeText(activity, "新名称: " + newName, Toast.LENGTH_SHORT).show();
                                    // Reloads the list so the row shows the new file name.
                                    loadPictures();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(activity, "请填入新名称", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).create(dialogStyle).show();
                    }

                    @Override
                    public void onDeleteClick() {
                        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                        builder.setTitle("删除");
                        builder.setMessage("确定要删除吗？");
                        builder.setSkinManager(QMUISkinManager.defaultInstance(activity));
                        builder.addAction("取消", CancelDeleteDialogListener.INSTANCE);
                        // The delete button carries QMUI's negative action property, while the
                        // cancel button only dismisses the dialog.
                        builder.addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public final void onClick(QMUIDialog dialog, int index) {
                                // The file is removed from disk first; the list is then rebuilt by
                                // loadPictures and not by removing the row.
                                FileUtils.deleteFile(PiclistActivity.this.getMediaList().get(position).getPath());
                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                loadPictures();
                                dialog.dismiss();
                            }
                        });
                        builder.create(dialogStyle).show();
                    }

                    @Override
                    public void onCastClick() {
                        // Only stores the path; requestTp leads to openTpPreview, which opens the
                        // preview with this value.
                        curUrl = PiclistActivity.this.getMediaList().get(position).getPath();
                        PiclistActivity.this.requestTp();
                    }
                })).show();
            }
        });
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.addButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Runs the same capture, copy, scan and edit steps as the top bar's right button.
                PictureSelectionModel selector = PictureSelector.create(PiclistActivity.this).openCamera(PictureMimeType.ofImage());
                selector.imageEngine(GlideImageLoader.getInstance());
                selector.forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        String localMediaPath = FileUtils.getLocalMediaPath(result.get(0));
                        App app = App.getContext();
                        String newPath = app.getPicturesDirPath() + "/" + ImageUtils.createImageFileName();
                        boolean copyres = FileUtils.copyFile(localMediaPath, newPath);
                        Log.i("TAG", "onResult: " + copyres);
                        if (!copyres) {
                            Toast.makeText(PiclistActivity.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MediaUtils.scanFile(activity, newPath);
                        AnkoInternals.internalStartActivity(PiclistActivity.this, PiceditActivity.class, new Pair[]{TuplesKt.to("picturePath", newPath)});
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        // The interstitial is asked for before the banner is bound.
        this.showAd();
        // The banner goes into the container view looked up through the cache.
        this.initBanner((FrameLayout)this.findCachedView(ViewIds.container));
    }

    public final MediaGridAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<MediaModel> getMediaList() {
        return this.mediaList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after init, whether or not the
        // permission request has finished.
        this.loadPictures();
    }

    /**
     * The list is stored as given, without copying, so the adapter and this field share it.
     */
    public final void setMediaList(ArrayList<MediaModel> mediaList) {
        this.mediaList = mediaList;
    }

}
