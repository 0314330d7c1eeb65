// Stand-in for the views of activity_editvedio that the Kotlin Android Extensions plug-in
// generated (the plug-in was removed from Kotlin): each view the editor reads, as a property of
// the Activity found by the same-named id.
package kotlinx.android.synthetic.main.activity_editvedio

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavan.lkage.wuxian.R
import com.cytavan.lkage.wuxian.view.GraffitiView
import com.cytavan.lkage.wuxian.view.VideoCropSeekBar
import com.edmodo.cropper.CropImageView
import com.marvhong.videoeffect.GlVideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each getter here runs findViewById on every read, whereas the Kotlin Android Extensions plug-in
 * kept an Activity's found views in a cache map, so each repeated read in this stub costs a new
 * view lookup.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.fl_container: FrameLayout get() = findViewById(R.id.fl_container)
val Activity.fl_video: FrameLayout get() = findViewById(R.id.fl_video)
val Activity.fl_video_container: FrameLayout get() = findViewById(R.id.fl_video_container)
val Activity.videoBase: RelativeLayout get() = findViewById(R.id.videoBase)
val Activity.frame_glvideoview: GlVideoView get() = findViewById(R.id.frame_glvideoview)
val Activity.graffiti_view: GraffitiView get() = findViewById(R.id.graffiti_view)
val Activity.rl_sticker: RelativeLayout get() = findViewById(R.id.rl_sticker)
val Activity.crop_view: CropImageView get() = findViewById(R.id.crop_view)
val Activity.tv_play_time: TextView get() = findViewById(R.id.tv_play_time)
val Activity.tv_total_time: TextView get() = findViewById(R.id.tv_total_time)
val Activity.tv_start_time: TextView get() = findViewById(R.id.tv_start_time)
val Activity.tv_end_time: TextView get() = findViewById(R.id.tv_end_time)
val Activity.videoCropSeekBar: VideoCropSeekBar get() = findViewById(R.id.videoCropSeekBar)
val Activity.ll_sticker: LinearLayout get() = findViewById(R.id.ll_sticker)
val Activity.soundCut: TextView get() = findViewById(R.id.soundCut)
val Activity.soundShare: TextView get() = findViewById(R.id.soundShare)
val Activity.recycler_edit_sticker: RecyclerView get() = findViewById(R.id.recycler_edit_sticker)
val Activity.cb_edit_tab1: CheckBox get() = findViewById(R.id.cb_edit_tab1)
val Activity.cb_edit_tab2: CheckBox get() = findViewById(R.id.cb_edit_tab2)
val Activity.cb_edit_tab3: CheckBox get() = findViewById(R.id.cb_edit_tab3)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
val Activity.rl_text: RelativeLayout get() = findViewById(R.id.rl_text)
val Activity.txtInfo: TextView get() = findViewById(R.id.txtInfo)
val Activity.contentSave: TextView get() = findViewById(R.id.contentSave)
val Activity.tv_tag_text: TextView get() = findViewById(R.id.tv_tag_text)
val Activity.et_edit_text: EditText get() = findViewById(R.id.et_edit_text)
