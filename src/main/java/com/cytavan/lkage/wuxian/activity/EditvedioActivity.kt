/*
 * Plays the video named in the launching intent on a GL surface and lets the user crop it, trim
 * it, draw on it and place stickers or text tags, then export or cast it. Playback starts once
 * frame_glvideoview supplies its SurfaceTexture, and ProgressHandler polls the player to update
 * the time label. Export runs in stages: an optional filter, then an overlay burn-in with a trim,
 * then a crop or a media scan. Each stage passes its output path to the next through callbacks
 * posted to the UI thread. castOnTap decides whether the top button casts or exports.
 */
package com.cytavan.lkage.wuxian.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.edmodo.cropper.cropwindow.edge.Edge
import com.marvhong.videoeffect.FillMode
import com.marvhong.videoeffect.IVideoSurface
import com.marvhong.videoeffect.composer.Mp4Composer
import com.marvhong.videoeffect.helper.MagicFilterFactory
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.cytavan.lkage.wuxian.App
import com.cytavan.lkage.wuxian.R
import com.cytavan.lkage.wuxian.c.AdBaseActivity
import com.cytavan.lkage.wuxian.adapter.StickerAdapter
import com.cytavan.lkage.wuxian.entity.MediaModel
import com.cytavan.lkage.wuxian.util.FileUtils
import com.cytavan.lkage.wuxian.util.ImageUtils
import com.cytavan.lkage.wuxian.util.MediaUtils
import com.cytavan.lkage.wuxian.util.StickerUtils
import com.cytavan.lkage.wuxian.view.TouchView

import kotlinx.android.synthetic.main.activity_editvedio.*

import org.jetbrains.anko.startActivity

import java.io.File
import java.io.FileOutputStream

import VideoHandle.EpDraw
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

/**
 * Layout and startup come from the base class hooks getLayoutId and init; the media model must be
 * loaded before initView, because nearly every member reads mMediaModel.
 */
class EditvedioActivity : AdBaseActivity() {

    /**
     * When true, startExport sends the video through filterVideo before the overlay and crop
     * stages.
     */
    private var useFilter = false

    //视频是否有贴图或涂鸦
    private var hasOverlay = false

    /**
     * true: the top button casts vediopath; false: the next tap edits and exports.
     */
    private var castOnTap = true
    /**
     * Path the top button casts; it starts as the intent's media path and is replaced by the
     * result file after a non-crop export.
     */
    private lateinit var vediopath: String
    /**
     * Kept so that onDestroy can cancel a filter pass that is still running.
     */
    private var videoFilter: Mp4Composer? = null
    /**
     * Built once by showLoadingDialog and reused for every export; each end of the chain dismisses
     * it, on success or on failure.
     */
    private var editDialog: AlertDialog? = null
    /**
     * Right-hand top bar button; its label and castOnTap are always changed together.
     */
    private lateinit var actionButton: Button

    /**
     * 编辑的多媒体对象
     */
    protected lateinit var mMediaModel: MediaModel
    /**
     * 进入页面时默认勾选的标签
     */
    private var initialTab: Int = 0
    /**
     * 视频播放器
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * 勾选的基本控件
     */
    private var activeCheckBox: CheckBox? = null
    /**
     * Screen height in pixels, used as the off-screen start and end of the text panel slide and
     * for the TouchView vertical limit.
     */
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    /**
     * Sticker side length in pixels; initView replaces the default 100 with the dp_100 dimension.
     */
    private var stickerSize = 100
    /**
     * Last known player position, written by the progress ticks and by onPause, and used by
     * onResume to seek back.
     */
    private var playPosition: Int = 0

    /**
     * Rotation read from the file's metadata; 90 and 270 swap width and height in
     * computeCropBounds.
     */
    private var rotationDegrees: Int = 0
    /**
     * Taken from crop_view's visibility at export time; checking the crop tab is what makes
     * crop_view visible.
     */
    private var cropEnabled: Boolean = false
    /**
     * Crop rectangle in video pixels, filled by computeCropBounds just before it is passed to
     * EpVideo.crop.
     */
    private var cropX: Float = 0f
    private var cropY: Float = 0f
    private var cropWidth: Float = 0f
    private var cropHeight: Float = 0f

    /**
     * Any exception thrown by dismiss is printed and swallowed, so a failed dismiss cannot break
     * the export callbacks.
     */
    private fun dismissLoadingDialog() {
        try {
            editDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Last stage of the export chain. With crop_view shown, it crops (and trims unless an overlay
     * pass already did), writes a new movies-folder file and hands off to ExportCallback.
     * Otherwise it only scans the file and switches back to casting mode.
     */
    private fun exportVideo(srcVideo: String) {
        cropEnabled = crop_view.visibility == View.VISIBLE
        if (cropEnabled) {
            // Stopped rather than paused, so playback does not run during encoding.
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            // Must run while crop_view still has its laid-out size, because the bounds are scaled
            // from it.
            computeCropBounds()
            val trimMp4 = EpVideo(srcVideo)
            trimMp4.crop(cropWidth, cropHeight, cropX, cropY)
            // The seek bar reports milliseconds and the trimmer takes seconds with a start and a
            // length. For example, 2000 to 7000 ms gives start 2 and length 5. A file with an
            // overlay was already trimmed to the range when the overlay was burned in.
            val start = videoCropSeekBar.leftSlideMillis / 1000f
            val end = videoCropSeekBar.rightSlideMillis / 1000f
            if (!hasOverlay) trimMp4.clip(start, end - start)
            // Output names are built from the current time, so successive exports do not overwrite
            // each other.
            val destVideo = App.getContext().moviesDirPath + "/video_" + FileUtils.getCurrentTimeName() + ".mp4"
            val output = EpEditor.OutputOption(destVideo)
            EpEditor.exec(trimMp4, output, ExportCallback(srcVideo, destVideo))
        } else {
            // The non-crop branch does no encoding, so the dialog closes at once.
            dismissLoadingDialog()
            if (hasOverlay || useFilter) {
                // When an overlay or filter was applied, srcVideo is already a newly written file,
                // so scanning is all that is left.
                MediaUtils.scanFile(this@EditvedioActivity, srcVideo)
            } else {
                Toast.makeText(this, "您未做任何操作，无需导出！", Toast.LENGTH_SHORT).show()
            }
            // After saving, the button switches back to casting the newest file, and castOnTap = true
            // makes the next tap cast instead of export.
            vediopath = srcVideo
            actionButton.text = "投屏"
            castOnTap = true
        }
    }


    //特效滤镜
    private fun filterVideo(srcVideo: String) {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        // FilterCallback passes this output to processAndExport, so overlays and the crop are
        // applied to the filtered copy.
        val destVideo = App.getContext().moviesDirPath + "/video_" + FileUtils.getCurrentTimeName() + ".mp4"
        val videoFilter = Mp4Composer(srcVideo, destVideo)
        videoFilter.fillMode(FillMode.PRESERVE_ASPECT_FIT)//保留 宽高比
        // The filter is whatever MagicFilterFactory.getFilter returns at the moment of the call.
        videoFilter.filter(MagicFilterFactory.getFilter())
        videoFilter.mute(false)
        videoFilter.flipHorizontal(false)
        videoFilter.flipVertical(false)
        videoFilter.listener(FilterCallback(destVideo))
        // start runs asynchronously; progress and the result arrive through FilterCallback.
        videoFilter.start()
        // Stored so that onDestroy can cancel the pass.
        this.videoFilter = videoFilter
    }


    /**
     * Posted by hideViewAnimated to hide the view once its exit animation has had time to play.
     */
    private class HideViewRunnable(private val view: View) : Runnable {
        override fun run() {
            view.clearAnimation()
            view.visibility = View.GONE
        }
    }

    /**
     * Plays down_out, then hides the view 150 ms later; a view that is already not visible is left
     * alone, so repeated closes do nothing.
     */
    private fun hideViewAnimated(view: View) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        view.clearAnimation()
        val downOut = AnimationUtils.loadAnimation(this, R.anim.down_out)
        view.startAnimation(downOut)
        view.postDelayed(HideViewRunnable(view), 150)
    }

    //进入页面已经勾选了
    private fun checkCurrentTab() {
        // Maps the FLAG extra to a tab: 1 or 3 opens text, 5 opens stickers and 6 opens crop; any
        // other value, including the default 0, opens none. Setting isChecked fires the listener,
        // so the panel opens as if tapped.
        when (initialTab) {
            1, 3 ->
                cb_edit_tab1.isChecked = true
            5 ->
                cb_edit_tab3.isChecked = true
            6 ->
                cb_edit_tab2.isChecked = true
        }
    }

    /**
     * 加载base类型多媒体对象
     */
    private fun loadMediaFromIntent(): Boolean {
        // A missing extra, as when start is called with a null model, shows an error and finishes;
        // callers must then skip any setup that reads mMediaModel.
        val model = intent.getParcelableExtra<MediaModel>("MediaModel")
        if (model == null) {
            Toast.makeText(this, "视频有误！", Toast.LENGTH_SHORT).show()
            finish()
            return false
        }
        vediopath = model.path
        this.mMediaModel = model
        return true
    }

    /**
     * 播放视频
     *
     * @param texture 视频纹理
     */
    private fun startPlayback(texture: SurfaceTexture) {
        // An exception from the data source or from prepare is printed, and the screen is left
        // without playback.
        try {
            mediaPlayer.setDataSource(mMediaModel.path)
            val surface = Surface(texture)
            mediaPlayer.setSurface(surface)
            surface.release()
            mediaPlayer.isLooping = true
            // Fits fl_video_container inside fl_video at the video's aspect ratio. For example, a
            // 1920x1080 video (ratio 1.78) in a 1080x1500 frame (ratio 0.72) takes the first
            // branch: 1080 wide and 607 high.
            mediaPlayer.setOnPreparedListener { mp ->
                val params = fl_video_container.layoutParams
                val videoRatio = mp.videoWidth.toFloat() / mp.videoHeight
                val frameRatio = fl_video.width.toFloat() / fl_video.height
                if (videoRatio > frameRatio) {
                    params.width = fl_video.width
                    params.height = (fl_video.width / videoRatio).toInt()
                } else {
                    params.width = (videoRatio * fl_video.height).toInt()
                    params.height = fl_video.height
                }
                fl_video_container.layoutParams = params
                // A blank bitmap at the container size makes crop_view cover exactly the video
                // area, which computeCropBounds relies on when it scales by crop_view's size.
                crop_view.setImageBitmap(Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888))
            }
            mediaPlayer.prepare()
            mediaPlayer.start()
            // Starts the polling loop that updates the play time label.
            progressHandler.sendTick()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun addListeners() {
        // Crop tab. Every toggle, on or off, switches the top button to save mode.
        cb_edit_tab2.setOnCheckedChangeListener { _, isChecked ->
            actionButton.text = "保存"
            castOnTap = false
            if (isChecked) {
                // Unchecking the previous tab runs its listener synchronously, which sets
                // activeCheckBox to null; the next line then records this tab, so at most one tab
                // stays active.
                activeCheckBox?.isChecked = false
                activeCheckBox = cb_edit_tab2
                crop_view.visibility = View.VISIBLE
            } else {
                activeCheckBox = null
                crop_view.visibility = View.GONE
            }
        }
        // Text tab: slides rl_text up from below the screen, and slides it back down with the
        // keyboard hidden when unchecked.
        cb_edit_tab1.setOnCheckedChangeListener { _, isChecked ->
            actionButton.text = "保存"
            castOnTap = false
            if (isChecked) {
                activeCheckBox?.isChecked = false
                activeCheckBox = cb_edit_tab1
                // Placed off screen first, so the slide starts from the bottom edge.
                rl_text.y = screenHeight.toFloat()
                rl_text.visibility = View.VISIBLE
                animateTextY(
                        rl_text.y,
                        0f, null
                )
            } else {
                activeCheckBox = null
                QMUIKeyboardHelper.hideKeyboard(et_edit_text)
                animateTextY(
                        0f,
                        screenHeight.toFloat(),
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Hidden only after the slide ends, so the panel is seen leaving.
                                rl_text.visibility = View.GONE
                            }
                        })
            }
        }
        // Sticker tab: slides the sticker grid in with down_in and out again with
        // hideViewAnimated.
        cb_edit_tab3.setOnCheckedChangeListener { _, isChecked ->
            actionButton.text = "保存"
            castOnTap = false
            if (isChecked) {
                activeCheckBox?.isChecked = false
                activeCheckBox = cb_edit_tab3
                ll_sticker.startAnimation(
                        AnimationUtils.loadAnimation(
                                this@EditvedioActivity,
                                R.anim.down_in
                        )
                )
                ll_sticker.visibility = View.VISIBLE
            } else {
                activeCheckBox = null
                hideViewAnimated(ll_sticker)
            }
        }
        // Unchecking the text tab closes the panel first; a tag is added only when the mirrored
        // text is not empty.
        contentSave.setOnClickListener {
            cb_edit_tab1.isChecked = false
            if (tv_tag_text.length() > 0) {
                addTextTag()
            }
        }

        txtInfo.setOnClickListener {
            cb_edit_tab1.isChecked = false

        }

        et_edit_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // tv_tag_text mirrors the input, so addTextTag can draw the text exactly as it is
                // shown.
                tv_tag_text.text = et_edit_text.text
            }
        })

        soundCut.setOnClickListener {
            cb_edit_tab3.isChecked = false

        }
        soundShare.setOnClickListener {
            cb_edit_tab3.isChecked = false

        }
        // The time labels change only for a range inside the video (left before the duration,
        // right above 0 and at most the duration); other positions keep the old labels.
        videoCropSeekBar.setOnSectionChange { _, _ ->
            val leftSlideMillis = videoCropSeekBar.leftSlideMillis
            val rightSlideMillis = videoCropSeekBar.rightSlideMillis
            if (leftSlideMillis < mMediaModel.durationV
                    && rightSlideMillis > 0
                    && rightSlideMillis <= mMediaModel.durationV
            ) {
                tv_start_time.text = StickerUtils.formatTime(leftSlideMillis)
                tv_end_time.text = StickerUtils.formatTime(rightSlideMillis)
            }
        }
    }

    /**
     * Stops playback, then runs the snapshot on a new thread; the trim and the export continue
     * from SnapshotExportTask.
     */
    private fun burnInOverlay(srcVideo: String) {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        Thread(SnapshotExportTask(srcVideo)).start()
    }

    /**
     * Entry point for saving. It shows the blocking dialog, then starts with the filter stage when
     * useFilter is set, and otherwise with the overlay check on the original path.
     */
    fun startExport() {
        showLoadingDialog()
        if (useFilter) {
            filterVideo(mMediaModel.path)
        } else {
            processAndExport(mMediaModel.path)
        }
    }

    /**
     * Builds the non-cancelable dialog from dialog_edit_video on first use and reuses it after
     * that.
     */
    private fun showLoadingDialog() {
        if (editDialog == null) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setView(
                    View.inflate(this, R.layout.dialog_edit_video, null)
            )
            editDialog = builder.create()
        }
        editDialog?.show()
    }

    /**
     * Animates rl_text's y position over 200 ms; the optional listener lets a caller act when the
     * animation ends.
     */
    private fun animateTextY(startY: Float, endY: Float, listener: AnimatorListenerAdapter?) {
        val animator =
                ValueAnimator.ofFloat(startY, endY).setDuration(200)
        animator.addUpdateListener { rl_text.y = it.animatedValue as Float }
        listener?.let { animator.addListener(it) }
        animator.start()
    }


    private fun processAndExport(srcVideo: String) {
        // Any doodle path or any view in rl_sticker counts as an overlay. The flag is kept so that
        // exportVideo later skips its own trim.
        hasOverlay = graffiti_view.pathSum > 0 || rl_sticker.childCount > 0
        //如有贴纸或者涂鸦
        if (hasOverlay) {
            burnInOverlay(srcVideo)
        } else {
            exportVideo(srcVideo)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Pixel size of dp_100, replacing the default of 100.
        stickerSize = resources.getDimension(R.dimen.dp_100).toInt()
        screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        screenWidth = QMUIDisplayHelper.getScreenWidth(this)
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(mMediaModel.path)
        // Rotation is read once here and used later by computeCropBounds.
        rotationDegrees =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!.toInt()
        mediaMetadataRetriever.release()
        // Playback can start only after the GL view has created its SurfaceTexture.
        frame_glvideoview.init(object : IVideoSurface {
            override fun onCreated(surfaceTexture: SurfaceTexture) {
                startPlayback(surfaceTexture)
            }
        })
        tv_total_time.text = " / ${mMediaModel.duration}"
        videoCropSeekBar.setVideoUri(Uri.parse(mMediaModel.path))
        // Limits the seek bar's selectable interval to the video's duration.
        videoCropSeekBar.cropMaxInterval = mMediaModel.durationV

        val stickerAdapter = StickerAdapter(StickerUtils.loadStickers())
        // Picking a sticker adds it centred and closes the text tab.
        stickerAdapter.setOnItemClickListener { _, _, position ->
            addStickerView(stickerAdapter.getItem(position))
            cb_edit_tab1.isChecked = false
        }
        recycler_edit_sticker.layoutManager = GridLayoutManager(this, 4)
        recycler_edit_sticker.adapter = stickerAdapter

        addListeners()
        // Must follow addListeners, so that the preselected tab's listener opens its panel.
        checkCurrentTab()
    }

    /**
     * Adds a draggable square sticker centred in rl_sticker. While it is touched the delete label
     * shows, turning red when the sticker leaves its limits; releasing it there removes the
     * sticker.
     */
    private fun addStickerView(resId: Int) {
        val touchView = TouchView(this)
        touchView.setBackgroundResource(resId)
        val params = RelativeLayout.LayoutParams(stickerSize, stickerSize)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        touchView.layoutParams = params
        touchView.setLimitsX(0, QMUIDisplayHelper.getScreenWidth(this))
        // The vertical limit stops half a sticker short of the screen bottom; for example, a 300
        // px sticker on a 1920 px screen gives 1770.
        touchView.setLimitsY(0, screenHeight - stickerSize / 2)
        touchView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun OnOutLimits(cx: Float, cy: Float) {
                tv_delete.setTextColor(Color.RED)
            }

            override fun OnInnerLimits(cx: Float, cy: Float) {
                tv_delete.setTextColor(Color.WHITE)
            }
        })
        touchView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onDown(v: TouchView?, event: MotionEvent?) {
                tv_delete.visibility = View.VISIBLE
            }

            override fun onMove(v: TouchView?, event: MotionEvent?) {

            }

            override fun onUp(view: TouchView, event: MotionEvent?) {
                tv_delete.visibility = View.GONE
                if (view.isOutLimits()) {
                    rl_sticker.removeView(view)
                }
            }
        })
        // Stickers added to rl_sticker count as an overlay in processAndExport.
        rl_sticker.addView(touchView)
    }

    /**
     * Turns the current tag text into a draggable image: tv_tag_text is drawn into a bitmap of its
     * measured size and set as a TouchView background, with the same drag-to-delete handling as
     * stickers.
     */
    private fun addTextTag() {
        val touchView = TouchView(applicationContext)
        val params =
                RelativeLayout.LayoutParams(tv_tag_text.width, tv_tag_text.height)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        touchView.layoutParams = params

        val bitmap = Bitmap.createBitmap(tv_tag_text.width, tv_tag_text.height, Bitmap.Config.ARGB_8888)
        tv_tag_text.draw(Canvas(bitmap))
        touchView.setBackground(BitmapDrawable(bitmap))


        // Uses the screenWidth cached in initView, where addStickerView reads the screen width
        // again; both give the same width.
        touchView.setLimitsX(0, screenWidth)
        touchView.setLimitsY(0, screenHeight - stickerSize / 2)
        touchView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun OnOutLimits(cx: Float, cy: Float) {
                tv_delete.setTextColor(Color.RED)
            }

            override fun OnInnerLimits(cx: Float, cy: Float) {
                tv_delete.setTextColor(Color.WHITE)
            }
        })
        touchView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onDown(v: TouchView?, event: MotionEvent?) {
                tv_delete.visibility = View.VISIBLE

            }

            override fun onMove(v: TouchView?, event: MotionEvent?) {

            }

            override fun onUp(view: TouchView, event: MotionEvent?) {
                tv_delete.visibility = View.GONE
                if (view.isOutLimits()) {
                    rl_sticker.removeView(view)
                }
            }
        })
        rl_sticker.addView(touchView)
        // Clearing the input also clears tv_tag_text through the watcher, ready for the next tag.
        et_edit_text.setText("")
    }


    /**
     * 计算裁剪数值
     */
    private fun computeCropBounds() {
        val videoWidth: Float
        val videoHeight: Float
        // The crop window is in displayed orientation, so for 90 and 270 the model's height is the
        // displayed width and its width is the displayed height.
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            videoWidth = mMediaModel.height.toFloat()
            videoHeight = mMediaModel.width.toFloat()
        } else {
            videoWidth = mMediaModel.width.toFloat()
            videoHeight = mMediaModel.height.toFloat()
        }
        val frameWidth = crop_view.width.toFloat()
        val frameHeight = crop_view.height.toFloat()
        // The Edge coordinates give the crop window in crop_view pixels; multiplying by the
        // video-to-view size ratio converts them to video pixels.
        val left = Edge.LEFT.coordinate * videoWidth / frameWidth
        val right = Edge.RIGHT.coordinate * videoWidth / frameWidth
        val top = Edge.TOP.coordinate * videoHeight / frameHeight
        val bottom = Edge.BOTTOM.coordinate * videoHeight / frameHeight
        // Maps the displayed rectangle back to the stored frame. Example: rotation 90, model
        // 1920x1080, crop_view 540x960, edges 100, 300, 200, 600 scale to 200, 600, 400, 1200.
        // That gives cropX 400, width 800, height 400 and cropY 1080 - (400 + 200) = 480.
        when (rotationDegrees) {
            90 -> {
                cropX = top
                cropWidth = bottom - top
                cropHeight = right - left
                cropY = mMediaModel.height - (cropHeight + left)
            }
            270 -> {
                cropWidth = bottom - top
                cropHeight = right - left
                cropX = mMediaModel.width - (cropWidth + top)
                cropY = left
            }
            else -> {
                // Rotation 0, 180 or any other value uses the displayed rectangle unchanged.
                cropX = left
                cropY = top
                cropWidth = right - left
                cropHeight = bottom - top
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_editvedio
    }

    /**
     * Swipe-back is off here and is also disabled on the layout in init.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Override of the base class hook: castOnTap chooses between exporting the edits and opening
     * TpActivity with vediopath.
     */
    override fun openTpPreview() {
        super.openTpPreview()
        if (!castOnTap) {
            startExport()
        } else {
            startActivity<TpActivity>("path" to vediopath, "curitemtype" to 2)
        }
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        actionButton = topBar.addRightTextButton("投屏", R.id.top_bar_right_image)
        actionButton.setOnClickListener { requestTp() }
        topBar.setBottomDividerAlpha(0)

        // If the content root's first child is a SwipeBackLayout, swipe-back is turned off on it
        // as well.
        val rootView = findViewById<View>(android.R.id.content)
        if ((rootView as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((rootView as ViewGroup).getChildAt(0) as SwipeBackLayout)
                    .setEnableSwipeBack(false)
        }

        // When loading fails the activity is already finishing, so initView is skipped, but the ad
        // and the banner are still set up.
        if (loadMediaFromIntent()) {
            initialTab = intent.getIntExtra("FLAG", initialTab)
            // durationV is compared as milliseconds: anything above 60000 gets a warning that
            // processing will be slow.
            if (mMediaModel.durationV > 60000) {
                val builder = QMUIDialog.MessageDialogBuilder(this)
                builder.setMessage("视频时长大于一分钟处理时间会有点久哦，建议裁剪时长或者选择小于1分钟的视频！")
                builder.addAction("知道了", DialogDismissListener)
                builder.show()
            }
            initView()
        }
        showAd()
        initBanner(fl_container)
    }

    override fun onDestroy() {
        // A filter pass that is still running is cancelled before the player is released.
        videoFilter?.cancel()
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun onPause() {
        // The position is saved before pausing, so onResume can seek back to it.
        playPosition = mediaPlayer.currentPosition
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes from the saved position and restarts the tick loop, which stops by itself
        // whenever the player is not playing.
        mediaPlayer.seekTo(playPosition)
        mediaPlayer.start()
        progressHandler.sendTick()
    }


    override fun onBackPressed() {
        // Back closes the open tab panel first; only when no panel is open does it leave the
        // screen.
        if (activeCheckBox != null) {
            activeCheckBox?.isChecked = false
        } else {
            super.onBackPressed()
        }
    }


    private val progressHandler = ProgressHandler()

    /**
     * 播放时间显示
     */
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {

        // One Runnable is reused, so every tick posts the same object.
        private val tickRunnable = Runnable { sendTick() }

        fun sendTick() {
            sendEmptyMessage(0)
        }

        // The loop ends as soon as the player is not playing; otherwise the label updates about
        // every 50 ms.
        override fun handleMessage(msg: Message) {
            if (!mediaPlayer.isPlaying) {
                return
            }
            playPosition = mediaPlayer.currentPosition
            tv_play_time.text = StickerUtils.formatTime(playPosition.toLong())
            postDelayed(tickRunnable, 50)
        }
    }


    /**
     * 滤镜视频输出回调
     */
    private inner class FilterCallback(private val outputPath: String) : Mp4Composer.Listener {

        override fun onProgress(progress: Double) {
            println("filterVideo---onProgress: " + (progress * 100).toInt())
        }

        override fun onCompleted() {
            println("filterVideo---onCompleted")
            // Switches to the UI thread before continuing the chain with the filtered file.
            runOnUiThread(FilterDoneRunnable())
        }

        override fun onFailed(exception: Exception) {
            println("filterVideo---onFailed()")
            dismissLoadingDialog()
            // The partial output is removed on failure.
            FileUtils.deleteFile(outputPath)
            Toast.makeText(this@EditvedioActivity, "视频优化失败！", Toast.LENGTH_SHORT).show()
        }

        /**
         * 滤镜视频输出完成后进行导出
         */
        private inner class FilterDoneRunnable : Runnable {
            override fun run() {
                // The filtered file goes through the overlay and crop stages; it is deleted once a
                // later stage succeeds, because its path differs from the original.
                processAndExport(outputPath)
            }
        }
    }


    private inner class ExportCallback(private val sourceVideo: String, private val outputVideo: String) :
            OnEditorListener {

        override fun onProgress(progress: Float) {

        }

        override fun onFailure() {
            //输出失败，删除输出文件，给出提示
            FileUtils.deleteFile(outputVideo)
            // The partial output is deleted first, then the failure is reported on the UI thread.
            runOnUiThread(ExportFailedRunnable())
        }

        override fun onSuccess() {
            //输出完成，删除源文件，给出成功提示
            if (sourceVideo != mMediaModel.path) {
                FileUtils.deleteFile(sourceVideo)
            }
            runOnUiThread(ExportDoneRunnable())
        }

        private inner class ExportFailedRunnable : Runnable {
            override fun run() {
                dismissLoadingDialog()
                Toast.makeText(this@EditvedioActivity, "视频编辑失败！", Toast.LENGTH_SHORT).show()
            }
        }

        private inner class ExportDoneRunnable : Runnable {
            override fun run() {
                dismissLoadingDialog()
                MediaUtils.scanFile(this@EditvedioActivity, outputVideo)
                Toast.makeText(this@EditvedioActivity, "导出成功~", Toast.LENGTH_SHORT).show()
                // A successful export closes the screen.
                finish()
            }
        }
    }

    /**
     * 视频快照截取任务
     */
    private inner class SnapshotExportTask(private val sourcePath: String) : Runnable {

        override fun run() {
            // Runs on a worker thread. It captures videoBase and scales it to the video's
            // resolution so the overlay lines up with the frames; for example, a 1080x607 capture
            // for a 1920x1080 video scales by about 1.78 on both axes.
            val bitmap = ImageUtils.captureView(videoBase)
            val matrix = Matrix()
            val widthRatio = mMediaModel.width * 1f / bitmap.width
            val heightRatio = mMediaModel.height * 1f / bitmap.height
            matrix.postScale(widthRatio, heightRatio)
            val scaled = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
            )

            // The PNG goes to the temp folder, named by the current time in milliseconds.
            val destPath = App.getContext().tempDirPath + System.currentTimeMillis() + ".png"
            val fos = FileOutputStream(File(destPath))
            scaled.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            // The encoder work is started back on the UI thread.
            runOnUiThread(TrimRunnable(destPath))
        }

        private inner class TrimRunnable(private val pngPath: String) : Runnable {
            override fun run() {
                val trimmer = EpVideo(sourcePath)
                // The overlay is drawn at the origin at full video size, matching the scaled PNG.
                val overlay = EpDraw(pngPath, 0, 0, mMediaModel.width, mMediaModel.height, false)
                trimmer.addDraw(overlay)

                val start = videoCropSeekBar.leftSlideMillis / 1000f
                val end = videoCropSeekBar.rightSlideMillis / 1000f
                // Trimming here is why exportVideo skips its own trim when hasOverlay is set.
                trimmer.clip(start, end - start)
                val destPath = App.getContext().moviesDirPath + "/video_" + FileUtils.getCurrentTimeName() + ".mp4"
                val output = EpEditor.OutputOption(destPath)
                EpEditor.exec(trimmer, output, TrimCallback(destPath))
            }

            private inner class TrimCallback(private val destPath: String) : OnEditorListener {

                override fun onProgress(progress: Float) {}

                override fun onFailure() {
                    FileUtils.deleteFile(destPath)
                    runOnUiThread(TrimFailedRunnable())
                }

                override fun onSuccess() {
                    // Only an intermediate source, such as a filtered copy, is deleted; the
                    // original stays.
                    if (sourcePath != mMediaModel.path) {
                        FileUtils.deleteFile(sourcePath)
                    }
                    runOnUiThread(TrimDoneRunnable())
                }

                private inner class TrimFailedRunnable : Runnable {
                    override fun run() {
                        dismissLoadingDialog()
                        Toast.makeText(this@EditvedioActivity, "视频优化失败！", Toast.LENGTH_SHORT).show()
                    }
                }

                private inner class TrimDoneRunnable : Runnable {
                    override fun run() {
                        // The burned-in file goes through exportVideo for the optional crop or the
                        // scan.
                        exportVideo(destPath)
                    }
                }
            }
        }
    }

    /**
     * Closes the long-video warning when its single action is pressed.
     */
    private object DialogDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    companion object {

        /**
         * Does nothing for a null context. A null model still launches the screen, which then
         * shows an error and closes.
         */
        fun start(context: Context?, initialTab: Int, mediaModel: MediaModel?) {
            if (context != null) {
                context.startActivity<EditvedioActivity>(
                        "FLAG" to initialTab,
                        "MediaModel" to mediaModel
                )
            }
        }
    }
}
