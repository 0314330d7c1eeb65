/*
 * Exercises the drawing screen with NATIVE graphics so saved bitmaps can be read pixel by pixel.
 * Each test but the last goes through start, which grants storage access and waits for the canvas
 * image. palette taps a colour slot, stroke draws a horizontal line, and save clicks the top bar
 * button and returns the new bitmap. Pixels are compared with near rather than exact colours.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanActivityTest {
    private PanActivity screen;
    private ImageView canvas;

    /**
     * Storage access is granted before the screen is built; the last test skips this to reach the
     * permission dialog.
     */
    private void start() throws Exception {
        shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        screen = Robolectric.buildActivity(PanActivity.class).setup().get();
        canvas = screen.findViewById(R.id.beautifyImage);
        // The canvas drawable is not there right after setup, so every test waits for it before
        // touching the canvas.
        Ui.waitFor(() -> canvas.getDrawable() != null);
    }

    private void palette(int position) {
        RecyclerView colours = screen.findViewById(R.id.rv);
        // Scrolling first brings the slot among the laid-out rows before it is tapped; slot 11 is
        // the farthest one used.
        colours.scrollToPosition(position);
        Ui.tapRow(colours, position, 0);
    }

    // A finger across the canvas at this height of the picture.
    private void stroke(float y) {
        // Points are given in picture pixels, and getImageMatrix maps them into view coordinates.
        // On the 800 by 800 blank canvas, stroke(200) thus runs from x 100 to 700 along picture
        // row 200, whatever the view's scaling.
        float[] points = {100, y, 400, y, 700, y};
        canvas.getImageMatrix().mapPoints(points);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Down, move and up share event time 0 and meta state 0; each event takes its x and y
            // from the matching pair in points.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], points[2 * i], points[2 * i + 1], 0));
        }
    }

    private Bitmap save() throws Exception {
        Drawable before = canvas.getDrawable();
        screen.findViewById(R.id.top_bar_right_image).performClick();
        // The comparison is by reference, so this waits until a new drawable replaces the old one.
        Ui.waitFor(() -> canvas.getDrawable() != before);
        return ((BitmapDrawable) canvas.getDrawable()).getBitmap();
    }

    /**
     * Each channel must differ from the target by under 40. For example, pixel (230, 250, 245)
     * against white differs by 25, 5 and 10, so it counts as near.
     */
    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    @Test
    public void paintsAndWritesTextOnAWhiteCanvasAndCastsOnlyASavedDrawing() throws Exception {
        start();
        Bitmap blank = ((BitmapDrawable) canvas.getDrawable()).getBitmap();
        assertEquals(800, blank.getWidth());
        assertEquals(800, blank.getHeight());
        assertTrue(near(blank.getPixel(400, 400), Color.WHITE));

        // Casting before any save must be refused with a toast and start no activity.
        screen.findViewById(R.id.btnCast).performClick();
        assertEquals("您还未保存任何操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        palette(2);
        stroke(200);
        // btnText opens a dialog whose input field is found by its empty text and given WWW; 确定
        // confirms it.
        screen.findViewById(R.id.btnText).performClick();
        ((EditText) Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText("WWW");
        Ui.tapInDialog("确定");
        Bitmap saved = save();
        assertTrue(near(saved.getPixel(400, 200), Color.BLUE));
        // Counts near-black pixels along row 400 for x from 250 to 549; more than 10 shows the
        // text was drawn there.
        int text = 0;
        for (int x = 250; x < 550; x++) {
            text += near(saved.getPixel(x, 400), Color.BLACK) ? 1 : 0;
        }
        assertTrue("text pixels " + text, text > 10);

        screen.findViewById(R.id.btnCast).performClick();
        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(TpActivity.class.getName(), cast.getComponent().getClassName());
        // After a save, the cast goes to TpActivity as item type 1 with the saved file's path, and
        // that file holds the blue stroke too.
        assertEquals(1, cast.getIntExtra("curitemtype", 0));
        assertTrue(near(BitmapFactory.decodeFile(cast.getStringExtra("path")).getPixel(400, 200), Color.BLUE));
    }

    @Test
    public void aDrawingThatCannotBeWrittenIsNotTakenAsSaved() throws Exception {
        start();
        File pictures = new File(App.getContext().getPicturesDirPath());
        // Swaps the pictures folder for a plain file of the same name so the save cannot write
        // there. delete succeeds only if the folder is empty at this point.
        assertTrue(pictures.delete() && pictures.createNewFile());

        screen.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        // A failed save leaves the screen unsaved, so casting is still refused.
        screen.findViewById(R.id.btnCast).performClick();
        assertEquals("您还未保存任何操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLastSlotPicksTheColourAndTheEraserClearsStrokes() throws Exception {
        start();
        // Slot 1 is tapped before the last slot, whose dialog is confirmed with 选择; the strokes
        // that follow are expected to come out red.
        palette(1);
        palette(11);
        Ui.tapInDialog("选择");
        stroke(300);
        stroke(500);
        // With the eraser on, retracing row 500 must bring it back to white, while row 300 keeps
        // its red.
        screen.findViewById(R.id.btnEraser).performClick();
        stroke(500);

        Bitmap saved = save();
        assertTrue(near(saved.getPixel(400, 300), Color.RED));
        assertTrue(near(saved.getPixel(400, 500), Color.WHITE));
    }

    @Test
    public void aPhotoFromTheGalleryBecomesTheCanvas() throws Exception {
        start();
        LocalMedia photo = new LocalMedia();
        photo.setPath(Ui.picture(App.getContext().getCacheDirPath() + "/photo.jpg", 40, 30, Color.GREEN));
        Drawable before = canvas.getDrawable();

        screen.findViewById(R.id.btnPhoto).performClick();
        // The gallery result is handed straight to the static listener after the photo button is
        // clicked, in place of a real pick.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(photo));
        Ui.waitFor(() -> canvas.getDrawable() != before);

        // A width of 40 is the photo's own width, so the canvas now holds the picked picture
        // instead of the 800 pixel blank.
        assertEquals(40, canvas.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void withoutStorageAccessItOffersTheSettings() {
        // Unlike start, no permission is granted here. So the screen offers a dialog whose 去授权
        // button starts an activity for result with request code 1025.
        screen = Robolectric.buildActivity(PanActivity.class).setup().get();
        Ui.idle();

        Ui.tapInDialog("去授权");
        assertEquals(1025, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }
}
