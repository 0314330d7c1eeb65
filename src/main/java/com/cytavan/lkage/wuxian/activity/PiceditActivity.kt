/*
 * Lets the user edit one picture, given by path in the "picturePath" extra, and hands back the
 * saved file's path. init wires the top bar, decodes the bitmap off the main thread into a
 * BeautifyImageView, and sets up two tool buttons that open sticker and text panels as fragments
 * in one shared container. The public methods addSticker, showTextInputDialog and hideEditFragment
 * act on that image view and container, and the panels are constructed with this activity. Saving
 * writes the edited image, passes it to MediaUtils.scanFile and finishes with the path in the
 * "path" extra.
 */
package com.cytavan.lkage.wuxian.activity

import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.edit.panel.ColorSelectFragment
import app.edit.panel.StickerFragment
import com.muzhi.camerasdk.library.utils.PhotoUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.cytavan.lkage.wuxian.R
import com.cytavan.lkage.wuxian.ViewIds
import com.cytavan.lkage.wuxian.base.BaseFragment
import com.cytavan.lkage.wuxian.c.AdBaseActivity
import com.cytavan.lkage.wuxian.util.MediaUtils
import com.cytavan.lkage.wuxian.view.BeautifyImageView

class PiceditActivity : AdBaseActivity() {

    /**
     * Each panel is created on its first tap and then reused, so showEditFragment shows the
     * existing instance instead of adding a second copy.
     */
    private var stickerTool: StickerFragment? = null
    private var textTool: ColorSelectFragment? = null
    /**
     * Assigned in init only after the extra is found non-empty; reading it before then throws
     * because it is lateinit.
     */
    private lateinit var picturePath: String

    private fun setupToolButtons() {
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_sticker).setOnClickListener {
            if (stickerTool == null) stickerTool = StickerFragment(this)
            showEditFragment(stickerTool!!)
            findViewById<BeautifyImageView>(ViewIds.beautify_image).isPaint(false)
            findViewById<BeautifyImageView>(ViewIds.beautify_image).isCrop(false)
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_text).setOnClickListener {
            if (textTool == null) textTool = ColorSelectFragment(this)
            showEditFragment(textTool!!)
            findViewById<BeautifyImageView>(ViewIds.beautify_image).isPaint(false)
            findViewById<BeautifyImageView>(ViewIds.beautify_image).isCrop(false)
        }
    }

    /**
     * Panel last shown in the container, used to hide it when a different panel opens;
     * hideEditFragment leaves it set.
     */
    private var editFragment: BaseFragment? = null

    /**
     * Adds the fragment on first use and otherwise shows it, hides the previous panel, and
     * commits.
     */
    private fun showEditFragment(fragment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fl_picture_edit, fragment)
        }
        // Only one tool panel is visible at a time
        editFragment?.let {
            if (it != fragment) transaction.hide(it)
        }
        editFragment = fragment
        transaction.commit()
        // Making the container visible here, 100 ms after the commit, is what undoes
        // hideEditFragment setting it GONE.
        findViewById<FrameLayout>(ViewIds.fl_picture_edit).postDelayed({ findViewById<FrameLayout>(ViewIds.fl_picture_edit).visibility = View.VISIBLE }, 100)
    }

    /**
     * Only the confirm action runs the default back handling; the top bar's back arrow calls
     * finish() directly and skips this dialog.
     */
    override fun onBackPressed() {
        QMUIDialog.MessageDialogBuilder(this).apply {
            setMessage("确认退出图片编辑？")
            addAction("取消", ExitCancelListener)
            addAction("确定", { dialog, _ ->
                dialog.dismiss()
                super.onBackPressed()
            })
        }.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picedit
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("图片")
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener { finish() }
        // Stickers are locked and paint and crop are set off before save(); a null result counts
        // as failure and leaves the screen open.
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener {
            findViewById<BeautifyImageView>(ViewIds.beautify_image).isPaint(false)
            findViewById<BeautifyImageView>(ViewIds.beautify_image).isCrop(false)
            findViewById<BeautifyImageView>(ViewIds.beautify_image).stickerLocked(true)
            val savePath = findViewById<BeautifyImageView>(ViewIds.beautify_image).save()
            if (savePath == null) {
                Toast.makeText(this@PiceditActivity, "保存失败！", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            MediaUtils.scanFile(this@PiceditActivity, savePath)
            Toast.makeText(this@PiceditActivity, "保存成功！", Toast.LENGTH_LONG).show()
            val returnIntent = Intent()
            returnIntent.putExtra("path", savePath)
            // The result code is RESULT_CANCELED rather than RESULT_OK, so callers must read the
            // "path" extra and not test for RESULT_OK.
            setResult(RESULT_CANCELED, returnIntent)
            finish()
        }

        // A missing or empty path closes the screen before the tool buttons are wired or loading
        // starts, though the save button above is already set up.
        val path = intent.getStringExtra("picturePath")
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        picturePath = path

        setupToolButtons()
        showTipDialog("")
        // The bitmap is decoded on a plain background thread and handed to the view on the UI
        // thread, where the dialog shown just before is also dismissed.
        Thread {
            val bitmap = PhotoUtils.getBitmap(picturePath)
            runOnUiThread {
                dismissTipDialog()
                findViewById<BeautifyImageView>(ViewIds.beautify_image).setImage(bitmap)
            }
        }.start()

        showAd()
        initBanner(findViewById<FrameLayout>(ViewIds.bottom_bar))
    }

    /**
     * Called from the sticker panel with the sticker's drawable resource.
     */
    fun addSticker(drawableRes: Int) {
        findViewById<BeautifyImageView>(ViewIds.beautify_image).addSticker(drawableRes)
    }

    /**
     * Only hides the container; the panel stays added, so the next showEditFragment reuses it.
     */
    fun hideEditFragment() {
        findViewById<FrameLayout>(ViewIds.fl_picture_edit).visibility = View.GONE
    }

    /**
     * Input is trimmed: "  hi " adds a text sticker "hi" in the given color, then closes the
     * dialog and hides the panel container, while "   " only shows a toast and keeps the dialog
     * open.
     */
    fun showTextInputDialog(color: Int) {
        QMUIDialog.EditTextDialogBuilder(context).apply {
            setPlaceholder("请输入内容")
            setInputType(InputType.TYPE_CLASS_TEXT)
            addAction("取消", InputCancelListener)
            addAction("确定") { dialog, _ ->
                val text = editText.text.toString().trim()
                if (text.isNotEmpty()) {
                    findViewById<BeautifyImageView>(ViewIds.beautify_image).addTextSticker(text, color)
                    dialog.dismiss()
                    hideEditFragment()
                } else {
                    Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show()
                }
            }
        }.show()
    }

    /**
     * Both cancel actions only dismiss their dialog.
     */
    private object ExitCancelListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    private object InputCancelListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
}
