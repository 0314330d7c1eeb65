/*
 * Shows the device's images, videos or audio in a four-column grid and returns the user's
 * selection. init reads the type and count limits from the intent, builds the adapter and requests
 * MANAGE_EXTERNAL_STORAGE; media is loaded only once that permission is granted, either in the
 * request callback or in onSystemPermissionBack. The chosen MediaUtils loader fills the adapter,
 * and updateEmptyView switches between the grid and a QMUIEmptyView that also carries the loading
 * and permission-denied states. Confirming checks the selection against the minimum and returns it
 * with RESULT_OK.
 */
package com.cytavan.lkage.wuxian.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cytavan.lkage.wuxian.R
import com.cytavan.lkage.wuxian.ViewIds
import com.cytavan.lkage.wuxian.adapter.PickerMediaAdapter
import com.cytavan.lkage.wuxian.base.BaseActivity
import com.cytavan.lkage.wuxian.entity.MediaModel
import com.cytavan.lkage.wuxian.util.MediaUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PickerMediaActivity : BaseActivity() {

    /**
     * Type code from the "type" extra, default 1; the limits below also default to 1, so without
     * extras exactly one item must be picked.
     */
    private var mediaType: Int = 1
    private var maxCount = 1
    private var minCount = 1
    private lateinit var typeName: String
    private lateinit var adapter: PickerMediaAdapter

    override fun getLayoutId() = R.layout.activity_picker_media

    /**
     * After the base handling, loads media only if storage access is now granted, showing a
     * loading state first; otherwise the current empty view stays as it is.
     */
    override fun onSystemPermissionBack() {
        super.onSystemPermissionBack()
        // Load the media only once storage access has been granted
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).show(true, "正在加载...", null, null, null)
            when (mediaType) {
                2 -> loadVideos()
                3 -> loadAudio()
                else -> loadImages()
            }
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener { confirmSelection() }

        mediaType = intent.getIntExtra("type", mediaType)
        // The type name feeds the top bar, the empty-state text and the limit messages.
        typeName = when (mediaType) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("选择$typeName")
        maxCount = intent.getIntExtra("max", maxCount)
        minCount = intent.getIntExtra("min", minCount)

        // The adapter starts empty and is given maxCount; when it reports the limit, the message
        // names the maximum, e.g. max 9 for images gives "最多9张图片", using 张 for images and 个 for
        // other types.
        adapter = PickerMediaAdapter(ArrayList(), maxCount).apply {
            setOnLimitListener(object : PickerMediaAdapter.SelectLimitListener {
                override fun onLimitReached() {
                    val unit = if (mediaType == 1) "张" else "个"
                    showInfoDelayDialog(findViewById(ViewIds.top_bar), "最多$maxCount$unit$typeName")
                }
            })
        }
        findViewById<RecyclerView>(ViewIds.recycler_picker_media).apply {
            layoutManager = GridLayoutManager(this@PickerMediaActivity, 4)
            adapter = this@PickerMediaActivity.adapter
            (itemAnimator as SimpleItemAnimator).apply {
                supportsChangeAnimations = false
            }
        }

        XXPermissions.with(this).run {
            permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            request(object : OnPermissionCallback {
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    showPermissionDenied()
                }

                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // A partial grant is handled the same way as a denial.
                    if (allGranted) {
                        when (mediaType) {
                            1 -> loadImages()
                            2 -> loadVideos()
                            else -> loadAudio()
                        }
                    } else {
                        showPermissionDenied()
                    }
                }
            })
        }
    }

    /**
     * Checks run in order: an empty selection always blocks, even when min is 0; then fewer than
     * minCount blocks, e.g. min 3 with 2 images selected shows "最少3张图片"; otherwise the selected
     * items are returned under "pickerMedia".
     */
    private fun confirmSelection() {
        if (adapter.selectedItems.isEmpty()) {
            showInfoDelayDialog(findViewById(ViewIds.top_bar), "请选择$typeName")
        } else if (adapter.selectedItems.size < minCount) {
            val unit = if (mediaType == 1) "张" else "个"
            showInfoDelayDialog(findViewById(ViewIds.top_bar), "最少${minCount}$unit$typeName")
        } else {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("pickerMedia", adapter.selectedItems)
            })
            finish()
        }
    }

    /**
     * Each loader replaces the adapter's list with the loaded results and then updates the empty
     * state.
     */
    private fun loadImages() {
        MediaUtils.loadImages(this, object : MediaUtils.MediaLoadCallback {
            override fun onLoaded(mediaList: ArrayList<MediaModel>) {
                adapter.setList(mediaList)
                updateEmptyView()
            }
        })
    }

    private fun loadVideos() {
        MediaUtils.loadVideos(this, object : MediaUtils.MediaLoadCallback {
            override fun onLoaded(mediaList: ArrayList<MediaModel>) {
                adapter.setList(mediaList)
                updateEmptyView()
            }
        })
    }

    private fun loadAudio() {
        MediaUtils.loadAudios(this, object : MediaUtils.MediaLoadCallback {
            override fun onLoaded(mediaList: ArrayList<MediaModel>) {
                adapter.setList(mediaList)
                updateEmptyView()
            }
        })
    }

    /**
     * With items, the empty view is hidden and the grid shown; with none, the empty view shows
     * "暂无" plus the type name and the grid's visibility is left unchanged.
     */
    private fun updateEmptyView() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).hide()
            findViewById<RecyclerView>(ViewIds.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).show(false, "暂无$typeName", null, null, null)
        }
    }

    /**
     * The button opens the system permission page for MANAGE_EXTERNAL_STORAGE.
     */
    private fun showPermissionDenied() {
        findViewById<QMUIEmptyView>(ViewIds.empty_view).show(false, "未授予访问存储权限，无法访问本地$typeName！", "", "去授权") {
            XXPermissions.startPermissionActivity(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
    }
}
