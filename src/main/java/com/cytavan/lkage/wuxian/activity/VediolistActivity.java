/*
 * Screen that lists the video files in the app's movies directory and lets the user record a new
 * one, or open, rename, delete or cast an existing one. Each load through MediaUtils.loadMedia
 * replaces mediaList and hands that same list to mediaAdapter, so an adapter position indexes
 * mediaList; the item-click, rename, delete and cast handlers all rely on this. The list reloads
 * on every onResume, after the storage permission is fully granted, and after a rename, a delete
 * or a top-bar recording. Casting stores the chosen path in curUrl, which openTpPreview reads
 * later.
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
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.adapter.MediaFileAdapter;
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

//视频文件列表
public final class VediolistActivity extends AdBaseActivity {
    /**
     * Path of the video chosen for casting; it stays null until onCastClick sets it, and
     * openTpPreview starts nothing while it is null or empty.
     */
    private String curUrl;
    /**
     * Created lazily in findCachedView; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Style passed when the rename and delete dialogs are created.
     */
    private final int dialogStyle;

    /**
     * Starts with an empty list and gets each loaded list in loadMediaList; its positions must
     * match mediaList.
     */
    private MediaFileAdapter mediaAdapter;
    private ArrayList<MediaModel> mediaList;
    public VediolistActivity() {
        dialogStyle = R.style.QMUI_Dialog;
        mediaAdapter = new MediaFileAdapter(new ArrayList<>());
        mediaList = new ArrayList<>();
    }

    /**
     * Shows the plain empty placeholder only when the adapter has no rows. It also hides the
     * QMUIEmptyView on every call, so a permission prompt shown earlier disappears once a load
     * completes.
     */
    private final void updateEmptyView() {
        boolean hasItems = mediaAdapter.getItemCount() > 0;
        View emptyView = findCachedView(ViewIds.empty);
        emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        ((QMUIEmptyView)findCachedView(ViewIds.emptyView)).hide();
    }
    /**
     * Asks MediaUtils for the media in the app's movies directory. The callback stores the result,
     * gives it to the adapter and refreshes the empty state.
     */
    private final void loadMediaList() {
        App app = App.getContext();
        MediaUtils.loadMedia(this, app.getMoviesDirPath(), true, new MediaUtils.MediaLoadCallback() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> list) {
                // setList must run before updateEmptyView, because the empty check reads the
                // adapter's item count; the adapter and the field are given the same list object.
                setMediaList(list);
                mediaAdapter.setList(mediaList);
                updateEmptyView();
            }
        });
    }
    /**
     * Fills the QMUIEmptyView with a message built from the screen title and a button that opens
     * the permission settings for MANAGE_EXTERNAL_STORAGE; onResume reloads the list when the user
     * comes back.
     */
    private final void showPermissionPrompt() {
        ((QMUIEmptyView)findCachedView(ViewIds.emptyView))
                .show(false,"未授予访问存储权限，无法访问本地"+getTitle()+"！","", "去授权",new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        XXPermissions.startPermissionActivity(VediolistActivity.this,Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vediolist;
    }
    @Override
    protected void openTpPreview() {
        super.openTpPreview();
        // Starts TpActivity with the cast path under the key "path" plus a fixed item type; before
        // a cast is chosen, nothing is started.
        if (!TextUtils.isEmpty(curUrl)) {
            AnkoInternals.internalStartActivity(this, TpActivity.class, new Pair[]{TuplesKt.to("path", curUrl), TuplesKt.to("curitemtype", 2)});
        }
    }

    /**
     * Calls findViewById once per id and keeps the result. An id whose lookup returned null is
     * stored as null, so it is searched again on the next call.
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

    /**
     * Wires the top bar, both record buttons, the list and its click handlers, and requests
     * storage access; the list itself is filled by the permission callback and by onResume.
     */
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
                .setTitle("视频");

        ((QMUITopBarLayout)findCachedView(ViewIds.topBar))
                .addRightImageButton(R.mipmap.addcz_, R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Opens the camera in video mode. The result callback copies the recording
                        // into the movies directory, opens the copy in EditvedioActivity and
                        // reloads the list.
                        PictureSelectionModel selectionModel = PictureSelector.create(VediolistActivity.this).openCamera(PictureMimeType.ofVideo());
                        selectionModel.imageEngine(GlideImageLoader.getInstance());
                        selectionModel.forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Only the first captured item is used.
                                String sourcePath = FileUtils.getLocalMediaPath(result.get(0));
                                App app = App.getContext();
                                // The copy goes into the movies directory under a name from
                                // ImageUtils.createVideoFileName, the same directory loadMediaList
                                // reads, so the new file appears in the list.
                                String newPath = app.getMoviesDirPath() + "/"+ImageUtils.createVideoFileName();
                                // The steps below run only when the copy succeeded.
                                boolean copied = FileUtils.copyFile(sourcePath,newPath);
                                Log.i("TAG", "onResult: "+copied);
                                if (!copied) {
                                    Toast.makeText(activity, "视频保存失败！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MediaUtils.scanFile(activity,newPath);

                                // The model carries the new path and the duration, width and
                                // height reported by the picker. It reaches EditvedioActivity
                                // under the key "MediaModel".
                                MediaModel mediaModel = new MediaModel();
                                mediaModel.setPath(newPath);
                                if (result.get(0) != null) {
                                    mediaModel.setDuration(result.get(0).getDuration());
                                }
                                if (result.get(0) != null) {
                                    mediaModel.setWidth(result.get(0).getWidth());
                                }
                                if (result.get(0) != null) {
                                    mediaModel.setHeight(result.get(0).getHeight());
                                }
                                AnkoInternals.internalStartActivity(VediolistActivity.this, EditvedioActivity.class, new Pair[]{TuplesKt.to("MediaModel", mediaModel)});

                                // Unlike the qibAdd handler, this one reloads the list right after
                                // starting the editor.
                                loadMediaList();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });

        // The adapter is the one created in the constructor; later loads only swap its data.
        RecyclerView rv = (RecyclerView) findCachedView(ViewIds.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(mediaAdapter);
        // Requests MANAGE_EXTERNAL_STORAGE; a denial shows the prompt instead of loading.
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissions.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                showPermissionPrompt();
            }
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant, where all is false, is handled like a denial.
                if (all) {
                    loadMediaList();
                }else {
                    showPermissionPrompt();
                }
            }
        });

        mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked position indexes mediaList directly, which works because the adapter
                // shows that same list.
                AnkoInternals.internalStartActivity(VediolistActivity.this, EditvedioActivity.class, new Pair[]{TuplesKt.to("MediaModel", mediaList.get(position))});
            }
        });
        // Registers each row's more button, so its clicks go to onItemChildClick rather than
        // onItemClick.
        mediaAdapter.addChildClickViewIds(R.id.qib_more);
        mediaAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(final BaseQuickAdapter<?, ?> adapter, View view, final int position) {
                // Opens the row's action dialog. The final position is captured, so the rename,
                // delete and cast callbacks all act on the row that was tapped.
                EditDialog editDialog = new EditDialog(activity, new EditDialog.OnClickBottomListener() {
                    @Override
                    public void onRenameClick() {
                        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
                        builder.setTitle("重命名");
                        builder.setSkinManager(QMUISkinManager.defaultInstance(activity));
                        builder.setPlaceholder("在此输入新名称");
                        builder.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.addAction("取消",  DismissCancelListener.INSTANCE);
                        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public final void onClick(QMUIDialog dialog, int index) {
                                CharSequence text = builder.getEditText().getText();
                                // Empty input keeps the dialog open; a valid name renames the file,
                                // is shown as a toast and the list reloads.
                                if (text != null && text.length() > 0) {
                                    File file = new File(mediaList.get(position).getPath());
                                    String name = file.getName();
                                    // The typed text replaces the name up to its last dot, and the
                                    // extension is kept. Renaming "clip.mp4" to "trip" gives
                                    // "trip.mp4"; a name without a dot, such as "clip", becomes
                                    // just "trip". The file stays in its directory.
                                    file.renameTo(new File(file.getParent(), text + name.substring(name.contains(".") ? name.lastIndexOf('.') : name.length())));
                                    Toast.makeText(activity, "新名称: " + text, Toast.LENGTH_SHORT).show();
                                    loadMediaList();
                                    dialog.dismiss();
                                }else{
                                    Toast.makeText(activity,"请填入新名称", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        builder.create(dialogStyle).show();
                    }

                    @Override
                    public void onDeleteClick() {
                        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                        builder.setTitle("删除");
                        builder.setMessage("确定要删除吗？");
                        builder.setSkinManager(QMUISkinManager.defaultInstance(activity));
                        builder.addAction("取消", DismissDeleteCancelListener.INSTANCE);
                        // The delete button is added as the negative action. It deletes the row's
                        // file, shows a toast, reloads the list and closes the dialog.
                        builder.addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public final void onClick(QMUIDialog dialog, int index) {
                                FileUtils.deleteFile(mediaList.get(position).getPath());

                                Toast.makeText(activity,"删除成功", Toast.LENGTH_SHORT).show();
                                loadMediaList();
                                dialog.dismiss();
                            }
                        });
                        builder.create(dialogStyle).show();
                    }

                    @Override
                    public void onCastClick() {
                        // Remembers the path so openTpPreview can start the player once the
                        // base class asks for it.
                        curUrl = mediaList.get(position).getPath();
                        requestTp();
                    }
                });
                editDialog.show();
            }
        });

        ((QMUIAlphaImageButton)findCachedView(ViewIds.qibAdd))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Same recording flow as the top-bar button, except that the list is not
                        // reloaded here; onResume refreshes it when this screen is shown again.
                        PictureSelectionModel selectionModel = PictureSelector.create(VediolistActivity.this).openCamera(PictureMimeType.ofVideo());
                        selectionModel.imageEngine(GlideImageLoader.getInstance());
                        selectionModel.forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                String sourcePath = FileUtils.getLocalMediaPath(result.get(0));
                                App app = App.getContext();
                                String newPath = app.getMoviesDirPath() + "/"+ImageUtils.createVideoFileName();
                                boolean copied = FileUtils.copyFile(sourcePath,newPath);
                                Log.i("TAG", "onResult: "+copied);
                                if (!copied) {
                                    Toast.makeText(activity, "视频保存失败！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MediaUtils.scanFile(activity,newPath);

                                MediaModel mediaModel = new MediaModel();
                                mediaModel.setPath(newPath);
                                if (result.get(0) != null) {
                                    mediaModel.setDuration(result.get(0).getDuration());
                                }
                                if (result.get(0) != null) {
                                    mediaModel.setWidth(result.get(0).getWidth());
                                }
                                if (result.get(0) != null) {
                                    mediaModel.setHeight(result.get(0).getHeight());
                                }
                                AnkoInternals.internalStartActivity(VediolistActivity.this, EditvedioActivity.class, new Pair[]{TuplesKt.to("MediaModel", mediaModel)});
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });
        // showAd and initBanner come from AdBaseActivity; the banner is placed in the container
        // view.
        showAd();
        initBanner((FrameLayout)findCachedView(ViewIds.container));
    }

    public final MediaFileAdapter getMediaAdapter() {
        return mediaAdapter;
    }

    /**
     * Returns the field itself, which loadMediaList replaces on every load.
     */
    public final ArrayList<MediaModel> getMediaList() {
        return mediaList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up files that changed while another screen was open.
        loadMediaList();
    }

    /**
     * Only replaces the field; loadMediaList hands the new list to the adapter separately.
     */
    public final void setMediaList(ArrayList<MediaModel> mediaList) {
        this.mediaList = mediaList;
    }
}
