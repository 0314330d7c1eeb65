/*
 * Runs a drawing screen built around a BeautifyImageView canvas, with pen, eraser, text stickers,
 * a colour palette, saving and a cast button. init wires the top bar and tool buttons, asks for
 * storage permission and starts with a blank canvas. loadBitmap builds or decodes the image on a
 * worker thread and hands it to the view on the UI thread. A successful save stores its path in
 * savedPath, reloads that file onto the canvas and lets the cast button open TpActivity. Every
 * view lookup goes through findCachedView, which keeps the results in viewCache.
 */
package com.cytavan.lkage.wuxian.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.muzhi.camerasdk.library.utils.PhotoUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.cytavan.lkage.wuxian.R
import com.cytavan.lkage.wuxian.ViewIds
import com.cytavan.lkage.wuxian.adapter.PaintAdapter
import com.cytavan.lkage.wuxian.c.AdBaseActivity
import com.cytavan.lkage.wuxian.util.FileUtils
import com.cytavan.lkage.wuxian.util.GlideImageLoader
import com.cytavan.lkage.wuxian.util.MediaUtils
import com.cytavan.lkage.wuxian.util.MessageUtils
import com.cytavan.lkage.wuxian.view.BeautifyImageView

import org.jetbrains.anko.startActivity
import top.defaults.colorpicker.ColorPickerPopup

class PanActivity : AdBaseActivity() {

    /**
     * Stays empty until a save succeeds; each later save overwrites it with the newest path, and
     * the cast button checks it before opening TpActivity.
     */
    private var savedPath = ""
    /**
     * Order matters: setupColorPalette treats the adapter's last position as the custom-picker
     * entry. With one item per colour that is TRANSPARENT, which then opens the picker instead of
     * being applied, so a colour added after it takes over that role.
     */
    private fun getPaletteColors(): ArrayList<Int> {
        return arrayListOf(
            Color.RED,
            Color.GREEN,
            Color.BLUE,
            Color.YELLOW,
            Color.CYAN,
            Color.MAGENTA,
            Color.BLACK,
            Color.DKGRAY,
            Color.GRAY,
            Color.LTGRAY,
            Color.WHITE,
            Color.TRANSPARENT,
        )
    }

    /**
     * Only a refusal leads anywhere: onDenied always shows the dialog, whatever the never flag
     * says, and a full grant does nothing more.
     */
    private fun requestStoragePermission() {
        // 检查存储权限
        val permissionRequest = XXPermissions.with(this)
        permissionRequest.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        permissionRequest.request(object : OnPermissionCallback {
                override fun onDenied(
                    permissions: List<String>,
                    never: Boolean
                ) {
                    onPermissionDenied()
                }

                override fun onGranted(
                    permissions: List<String>,
                    all: Boolean
                ) {
                    // A partial grant shows the denial dialog too.
                    if (!all) {
                        onPermissionDenied()
                    }
                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_pan2
    }

    private val viewCache = HashMap<Int, View>()

    /**
     * Each id is resolved once with findViewById and stored. A null result is stored too, but
     * because the map lookup then returns null again, the search repeats on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache[viewId] = view
        }
        return view
    }


    /**
     * The save handler is set up before the permission request, paint mode is enabled and crop is
     * disabled before any tool is chosen, and loadBitmap("") gives the canvas a white page to draw
     * on.
     */
    override fun init() {
        (findCachedView(ViewIds.topbar) as QMUITopBarLayout).setTitle("画图")
        (findCachedView(ViewIds.topbar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        (findCachedView(ViewIds.topbar) as QMUITopBarLayout).addRightTextButton("保存", R.id.top_bar_right_image)
            .setOnClickListener {
                //保存
                val path = (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).save()
                // A null path from save means it failed, so the toast is shown and the rest of the
                // handler is skipped.
                if (path == null) {
                    Toast.makeText(this, "保存失败！", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // After the file is handed to MediaUtils.scanFile, its path is remembered for
                // casting, and the saved file is reloaded so the canvas shows exactly what was
                // written.
                MediaUtils.scanFile(this, path)
                Toast.makeText(this, "保存成功！", Toast.LENGTH_LONG).show()
                savedPath = path
                loadBitmap(path)
            }
        //检查存储权限
        requestStoragePermission()
        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isPaint(true)
        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isCrop(false)

        (findCachedView(ViewIds.btnPhoto) as QMUIAlphaImageButton).setOnClickListener {
                        // Only images are offered in the gallery, and the path of the first
                        // selected item is passed to loadBitmap; cancelling leaves the canvas
                        // unchanged.
                        val chooseModel = PictureMimeType.ofImage()
                        // 从相册选取图片
                        val selectionModel = PictureSelector.create(this)
                            .openGallery(chooseModel)
                        selectionModel.imageEngine(GlideImageLoader.getInstance())
                        selectionModel.forResult(object : OnResultCallbackListener<LocalMedia> {
                                override fun onResult(result: List<LocalMedia>) {
                                    // 结果回调

                                    val path = FileUtils.getLocalMediaPath(result[0])
                                    loadBitmap(path)
                                }

                                override fun onCancel() {
                                }
                            })
        }

        (findCachedView(ViewIds.btnPaint) as QMUIAlphaImageButton).setOnClickListener {
            // Switches back from eraser to pen, then re-enables paint and disables crop, the same
            // steps the eraser button takes apart from the eraser flag.
            setEraserMode(false)
            (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isPaint(true)
            (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isCrop(false)
        }
        (findCachedView(ViewIds.btnText) as QMUIAlphaImageButton).setOnClickListener {
            // Pending strokes are committed and paint mode is turned off before the dialog opens,
            // so the text sticker is added on top of the finished drawing, always in black.
            confirmPaint()
            showTextInputDialog(getColor(R.color.black))
        }

        loadBitmap("")
        (findCachedView(ViewIds.btnEraser) as QMUIAlphaImageButton).setOnClickListener {
            //橡皮
            setEraserMode(true)
            (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isPaint(true)
            (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isCrop(false)
        }

        // 初始化颜色选择器
        setupColorPalette()
        (findCachedView(ViewIds.btnCast) as QMUIAlphaImageButton).setOnClickListener {
            // Casting needs a prior successful save; it passes the saved path and curitemtype 1.
            if (!TextUtils.isEmpty(savedPath)) {
                startActivity<TpActivity>("path" to savedPath, "curitemtype" to 1)
            }
            else MessageUtils.showToast(activity, "您还未保存任何操作")

        }

        showAd()

        // The banner is placed in bannerContainer after the ad call, at the end of init.
        initBanner(findCachedView(ViewIds.bannerContainer) as FrameLayout)
    }

    fun setEraserMode(isEraser: Boolean) {
        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).setEraser(isEraser)
    }

    /**
     * A tap on any position but the last applies that colour directly. The last position opens a
     * ColorPickerPopup that starts at red with a brightness slider, and the picked colour goes
     * through the same updatePaintColor.
     */
    private fun setupColorPalette() {
        val adapter = PaintAdapter(getPaletteColors())
        adapter.setOnItemClickListener { _, _, position ->
            if (position != adapter.itemCount - 1) {
                updatePaintColor(adapter.getItem(position))
            } else {
                // 最后一项打开自定义取色器
                val colorPickerBuilder = ColorPickerPopup.Builder(this)
                colorPickerBuilder.initialColor(Color.RED)
                colorPickerBuilder.enableBrightness(true)
                colorPickerBuilder.okTitle("选择")
                colorPickerBuilder.cancelTitle("取消")
                colorPickerBuilder.showIndicator(true)
                colorPickerBuilder.showValue(false)
                colorPickerBuilder.build().show(object : ColorPickerPopup.ColorPickerObserver() {
                        override fun onColorPicked(color: Int) {
                            updatePaintColor(color)
                        }
                    })
            }

        }
        (findCachedView(ViewIds.rv) as RecyclerView)
            .setLayoutManager(
                LinearLayoutManager(
                    /* context = */ activity,
                    /* orientation = */ RecyclerView.HORIZONTAL,
                    /* reverseLayout = */ false
                )
            )
        (findCachedView(ViewIds.rv) as RecyclerView)
            .setAdapter(adapter)

    }

    /**
     * Theme handed to create() when the permission dialog is built.
     */
    private val themeResId = R.style.QMUI_Dialog
    /**
     * "退出" dismisses the dialog and finishes the activity. "去授权" opens the permission settings
     * page for MANAGE_EXTERNAL_STORAGE and only dismisses the dialog, so the activity stays open;
     * nothing here checks the permission again when the user returns.
     */
    private fun onPermissionDenied() {
        val dialogBuilder: QMUIDialog.MessageDialogBuilder =
            QMUIDialog.MessageDialogBuilder(activity)
        dialogBuilder.setTitle("权限")
        dialogBuilder.setMessage("未授予存储权限，无法使用该功能")
        dialogBuilder.setSkinManager(QMUISkinManager.defaultInstance(activity))
        dialogBuilder.addAction("退出",
            object : QMUIDialogAction.ActionListener {
                override fun onClick(
                    dialog: QMUIDialog?,
                    index: Int
                ) {
                    dialog!!.dismiss()
                    finish()
                }
            })
        dialogBuilder.addAction("去授权",
            object : QMUIDialogAction.ActionListener {
                override fun onClick(
                    dialog: QMUIDialog?,
                    index: Int
                ) {
                    XXPermissions.startPermissionActivity(
                        this@PanActivity,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                    dialog!!.dismiss()
                }
            })
        dialogBuilder.create(themeResId).show()
    }

    /**
     * The tip dialog is shown on the calling thread and dismissed on the UI thread. The white
     * 800x800 ARGB_8888 bitmap is built on every call, even when a path is given, and is used only
     * when the path is empty.
     */
    private fun loadBitmap(path: String) {
        showTipDialog("")
        Thread(Runnable {

            // 创建指定宽度和高度的空白 Bitmap
            val bgBitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)

            // 创建 Canvas 对象，并将它关联到空白 Bitmap 上
            val canvas = Canvas(bgBitmap)

            // 在 Canvas 上绘制白色背景
            canvas.drawColor(Color.WHITE)

            // For example, loadBitmap("") puts the white page on the canvas, while
            // loadBitmap(savedPath) puts whatever PhotoUtils.getBitmap returns for that file.
            val bitmap = if (TextUtils.isEmpty(path)) bgBitmap
            else
                PhotoUtils.getBitmap(path)

            // The view may only be touched on the main thread, so the tip dialog is dismissed and
            // the image set inside runOnUiThread.
            runOnUiThread {
                dismissTipDialog()
                (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).setImage(bitmap)
            }
        }).start()
    }

    /**
     * The given colour is captured by the confirm action and used for the sticker.
     */
    fun showTextInputDialog(color: Int) {
        val builder: QMUIDialog.EditTextDialogBuilder =
            QMUIDialog.EditTextDialogBuilder(activity)
        builder.setPlaceholder("请输入内容")
        builder.setInputType(InputType.TYPE_CLASS_TEXT)
        builder.addAction("取消", object : QMUIDialogAction.ActionListener {
            override fun onClick(
                dialog: QMUIDialog?,
                index: Int
            ) {
                dialog!!.dismiss()
            }
        })
        builder.addAction("确定",
            object : QMUIDialogAction.ActionListener {
                override fun onClick(
                    dialog: QMUIDialog?,
                    index: Int
                ) {
                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // keeps the dialog open with a toast. Otherwise paint and crop are turned off
                    // before the sticker is added, and then the dialog closes.
                    val text = builder.editText.text.toString().trim()
                    if (text.length > 0) {
                        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isPaint(false)
                        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isCrop(false)
                        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).addTextSticker(
                            text,
                            color,
                        )
                        dialog!!.dismiss()
                    } else {
                        Toast.makeText(
                            activity,
                            "请输入内容",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            })
        builder.show()
    }

    /**
     * Paint mode stays off afterwards, until the pen or eraser button turns it on again.
     */
    fun confirmPaint() {
        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).surePaint()
        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).isPaint(false)
    }

    fun updatePaintColor(color: Int) {

        // Choosing a colour always leaves eraser mode and resets the stroke width to 10.0f, so
        // picking a colour while erasing switches back to drawing.
        setEraserMode(false)
        (findCachedView(ViewIds.beautifyImage) as BeautifyImageView).updatePaintView(
            color,
            10.0f
        )
    }
}
