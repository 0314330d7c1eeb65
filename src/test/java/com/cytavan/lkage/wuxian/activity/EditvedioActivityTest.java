/*
 * Tests the video editor screen. Each test opens it with a MediaModel extra for a video file whose
 * metadata is registered with the shadow retriever. It then drives the tabs, sticker, trim bar and
 * crop window and checks the export. Every edit the editor requests is logged under the EpEditor
 * tag, which edit reads by index. The source video and the exports all sit in the movies folder.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.edmodo.cropper.cropwindow.edge.Edge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditvedioActivityTest {
    /**
     * The source video and every export go here, so the file counts below include the source.
     */
    private final String movies = App.getContext().getMoviesDirPath();

    // The host's player: as on a device, a call before it has a source only reports an error (here
    // the video view gets no surface, so the editor's player never gets its source).
    @Before
    public void player() {
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /**
     * Each call writes v.mp4 at the same path and gives the model the same duration and size as
     * the registered metadata.
     */
    private EditvedioActivity open(long durationMs, int width, int height, int rotation) throws Exception {
        MediaModel model = new MediaModel();
        model.setPath(Ui.video(movies + "/v.mp4", durationMs, width, height, rotation));
        model.setDuration(durationMs);
        model.setWidth(width);
        model.setHeight(height);
        // The cast picks the Parcelable overload of putExtra.
        Intent start = new Intent(App.getContext(), EditvedioActivity.class).putExtra("MediaModel", (Parcelable) model);
        EditvedioActivity screen = Robolectric.buildActivity(EditvedioActivity.class, start).setup().get();
        Ui.idle();
        return screen;
    }

    private static TextView button(EditvedioActivity screen) {
        return screen.findViewById(R.id.top_bar_right_image);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // x and y are within the view; press time and event time are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // What the stand-in video editor was asked for, edit by edit.
    private static String edit(int index) {
        // Indexes count every EpEditor entry logged since the test began, across all screens
        // opened in it.
        return ShadowLog.getLogsForTag("EpEditor").get(index).msg;
    }

    @Test
    public void withoutAVideoItSaysSoAndCloses() {
        // Built with no MediaModel extra.
        EditvedioActivity screen = Robolectric.buildActivity(EditvedioActivity.class).setup().get();

        assertEquals("视频有误！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyVideosLongerThanAMinuteAreWarnedAbout() throws Exception {
        // Exactly 60000 ms gets no warning dialog but 60001 ms does: the limit is strictly more
        // than one minute.
        open(60000, 320, 240, 0);
        assertNull(ShadowDialog.getLatestDialog());

        open(60001, 320, 240, 0);
        assertNotNull(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "视频时长大于一分钟处理时间会有点久哦，建议裁剪时长或者选择小于1分钟的视频！"));
    }

    @Test
    public void addsAStickerAndATextTagAndSavesATrimmedCropIntoMovies() throws Exception {
        EditvedioActivity screen = open(3000, 320, 240, 0);
        // The button label changes once the sticker tab is opened.
        assertEquals("投屏", button(screen).getText().toString());

        screen.findViewById(R.id.cb_edit_tab3).performClick();
        assertEquals("保存", button(screen).getText().toString());
        // Id 0 taps the first sticker row itself.
        Ui.tapRow(screen.findViewById(R.id.recycler_edit_sticker), 0, 0);
        screen.findViewById(R.id.cb_edit_tab1).performClick();
        ((EditText) screen.findViewById(R.id.et_edit_text)).setText("ABC");
        Ui.idle();
        // Saving the text adds it beside the sticker, giving two children.
        screen.findViewById(R.id.contentSave).performClick();
        assertEquals(2, ((RelativeLayout) screen.findViewById(R.id.rl_sticker)).getChildCount());
        View trim = screen.findViewById(R.id.videoCropSeekBar);
        // A press at the right end is nearest the right handle; moving to half the width puts it
        // at 1500 of 3000 ms, shown as 00:01.
        touch(trim, MotionEvent.ACTION_DOWN, trim.getWidth(), 1);
        touch(trim, MotionEvent.ACTION_MOVE, trim.getWidth() / 2f, 1);
        assertEquals("00:01", ((TextView) screen.findViewById(R.id.tv_end_time)).getText().toString());
        // Opens the crop tab without moving the crop.
        screen.findViewById(R.id.cb_edit_tab2).performClick();
        Ui.idle();
        button(screen).performClick();
        // The export runs off the main thread, and the screen finishes once it is done.
        Ui.waitFor(screen::isFinishing);

        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        // The first edit names a PNG and clips from 0.00 for 1.50 seconds, the trimmed section;
        // the second crops and does not clip again.
        assertTrue(edit(0), edit(0).contains(".png clip=0.00+1.50 -> "));
        assertTrue(edit(1), edit(1).contains(" crop="));
        assertFalse(edit(1), edit(1).contains(" clip="));
        File[] files = new File(movies).listFiles();
        // The source plus one export.
        assertEquals(2, files.length);
        assertEquals(files[0].length(), files[1].length());
    }

    @Test
    public void withoutChangesNothingIsExportedAndTheButtonCastsTheVideo() throws Exception {
        EditvedioActivity screen = open(3000, 320, 240, 0);
        screen.findViewById(R.id.cb_edit_tab1).performClick();
        // Back closes the open tab and leaves the screen running.
        screen.onBackPressed();
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_edit_tab1)).isChecked());
        assertFalse(screen.isFinishing());

        button(screen).performClick();
        // With no change the first tap only shows a toast and keeps the label; the second tap
        // casts the source.
        assertEquals("您未做任何操作，无需导出！", ShadowToast.getTextOfLatestToast());
        assertEquals("投屏", button(screen).getText().toString());
        button(screen).performClick();

        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(TpActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(movies + "/v.mp4", cast.getStringExtra("path"));
        // The value is 2 here, where the audio screen sends 3.
        assertEquals(2, cast.getIntExtra("curitemtype", 0));
        assertEquals(1, new File(movies).listFiles().length);
    }

    @Test
    public void aVideoThatCannotBeReadFailsTheExportAndStays() throws Exception {
        EditvedioActivity screen = open(3000, 320, 240, 0);
        screen.findViewById(R.id.cb_edit_tab2).performClick();
        // Removing the source after opening leaves the editor nothing to read when it exports.
        new File(movies + "/v.mp4").delete();

        button(screen).performClick();
        Ui.waitFor(() -> "视频编辑失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The failed export leaves no file and the source is gone, so the folder is empty.
        assertEquals(0, new File(movies).listFiles().length);
    }

    @Test
    public void aStickerReleasedOutsideTheLimitsIsRemoved() throws Exception {
        EditvedioActivity screen = open(3000, 320, 240, 0);
        screen.findViewById(R.id.cb_edit_tab3).performClick();
        Ui.tapRow(screen.findViewById(R.id.recycler_edit_sticker), 0, 0);
        RelativeLayout stickers = screen.findViewById(R.id.rl_sticker);
        View sticker = stickers.getChildAt(0);
        TextView delete = screen.findViewById(R.id.tv_delete);
        // The screen height, used as a y beyond the sticker's lower limit.
        float bottom = screen.getResources().getDisplayMetrics().heightPixels;

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // Pressing a sticker shows the delete label.
        assertEquals(View.VISIBLE, delete.getVisibility());
        touch(sticker, MotionEvent.ACTION_MOVE, 10, bottom);
        // Crossing out of the limits turns the label red; coming back turns it white again.
        assertEquals(0xFFFF0000, delete.getCurrentTextColor());
        touch(sticker, MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(0xFFFFFFFF, delete.getCurrentTextColor());
        touch(sticker, MotionEvent.ACTION_UP, 10, 10);
        // Released inside the limits, the sticker stays.
        assertEquals(1, stickers.getChildCount());

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 10, bottom);
        touch(sticker, MotionEvent.ACTION_UP, 10, bottom);
        // Released outside the limits, the sticker is removed and the label is hidden.
        assertEquals(0, stickers.getChildCount());
        assertEquals(View.GONE, delete.getVisibility());
    }

    // A 1920x1080 video, cropped on screen to the middle half across and 10% to 50% down; at 90
    // and 270 degrees the screen shows it 1080 wide and 1920 high.
    @Test
    public void theCropOnScreenIsMappedOntoTheStoredFrameForEachRotation() throws Exception {
        // Worked numbers at 0 degrees: width 0.5 x 1920 = 960, height 0.4 x 1080 = 432, x 0.25 x
        // 1920 = 480, y 0.1 x 1080 = 108. At 90 and 270 degrees the screen's vertical axis runs
        // along the frame's width: width 0.4 x 1920 = 768 and height 0.5 x 1080 = 540. At 90
        // degrees x = 0.1 x 1920 = 192; at 270 degrees x = (1 - 0.5) x 1920 = 960. y = 0.25 x 1080
        // = 270 for both, because the crop across the screen is centered.
        String[][] rules = {{"0", "crop=960:432:480:108"}, {"90", "crop=768:540:192:270"}, {"270", "crop=768:540:960:270"}};
        for (int i = 0; i < rules.length; i++) {
            EditvedioActivity screen = open(3000, 1920, 1080, Integer.parseInt(rules[i][0]));
            screen.findViewById(R.id.cb_edit_tab2).performClick();
            Ui.idle();
            View crop = screen.findViewById(R.id.crop_view);
            // Setting the Edge constants places the crop window's sides directly, as fractions of
            // the crop view's size.
            Edge.LEFT.setCoordinate(crop.getWidth() * 0.25f);
            Edge.RIGHT.setCoordinate(crop.getWidth() * 0.75f);
            Edge.TOP.setCoordinate(crop.getHeight() * 0.1f);
            Edge.BOTTOM.setCoordinate(crop.getHeight() * 0.5f);

            button(screen).performClick();
            Ui.waitFor(screen::isFinishing);
            // Each round adds one logged edit, so round i reads entry i; clip 0.00+3.00 is the
            // whole untrimmed video.
            assertTrue(edit(i), edit(i).contains(" " + rules[i][1] + " clip=0.00+3.00 -> "));
        }
    }
}
