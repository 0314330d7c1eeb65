/*
 * Opens the picture editor on a white 400 by 400 source, adds a sticker and coloured text, and
 * checks the saved file pixel by pixel. A second test checks that back asks for confirmation
 * first. NATIVE graphics mode lets the saved picture hold real pixels.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;
import com.cytavan.lkage.wuxian.view.BeautifyImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiceditActivityTest {

    /**
     * Builds the editor with the source path as the picturePath extra. It then waits until
     * BeautifyImageView has a drawable, which is not set right after setup.
     */
    private static PiceditActivity open() throws Exception {
        String source = Ui.picture(App.getContext().getCacheDirPath() + "/white.jpg", 400, 400, Color.WHITE);
        Intent start = new Intent(App.getContext(), PiceditActivity.class).putExtra("picturePath", source);
        PiceditActivity screen = Robolectric.buildActivity(PiceditActivity.class, start).setup().get();
        BeautifyImageView image = screen.findViewById(R.id.beautify_image);
        Ui.waitFor(() -> image.getDrawable() != null);
        return screen;
    }

    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    @Test
    public void addsAStickerAndAColouredTextAndSavesThemIntoThePicture() throws Exception {
        PiceditActivity screen = open();

        screen.findViewById(R.id.ib_sticker).performClick();
        Ui.idle();
        Ui.tapRow(screen.findViewById(R.id.recyclerStickers), 0, 0);
        screen.findViewById(R.id.ib_text).performClick();
        Ui.idle();
        // colorCheck1 is picked before the text dialog is filled in, so the text should take the
        // swatch_1 colour counted below.
        screen.findViewById(R.id.colorCheck1).performClick();
        ((EditText) Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText("ABC");
        Ui.tapInDialog("确定");
        screen.findViewById(R.id.top_bar_right_image).performClick();

        // Saving finishes the screen and returns the file path in the result intent. The file must
        // sit directly in the pictures folder and keep the source's 400 pixel width.
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        File saved = new File(result.getStringExtra("path"));
        assertEquals(App.getContext().getPicturesDirPath(), saved.getParent());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(400, picture.getWidth());
        // The corner at (5, 5) must still match the white source.
        assertTrue(near(picture.getPixel(5, 5), Color.WHITE));
        int text = 0;
        int sticker = 0;
        // Scans all 400 × 400 = 160000 pixels. Those near the swatch colour count as text, and
        // those near rgb(0xFF, 0xC1, 0x07) count as sticker. At least 21 text and 501 sticker
        // pixels are required.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                text += near(picture.getPixel(x, y), ContextCompat.getColor(screen, R.color.swatch_1)) ? 1 : 0;
                sticker += near(picture.getPixel(x, y), Color.rgb(0xFF, 0xC1, 0x07)) ? 1 : 0;
            }
        }
        assertTrue("text pixels " + text, text > 20);
        assertTrue("sticker pixels " + sticker, sticker > 500);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        PiceditActivity screen = open();

        // Back alone must not finish the screen; only confirming with 确定 does, and the latest
        // dialog must carry the exit question.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        Ui.tapInDialog("确定");

        assertTrue(screen.isFinishing());
        assertNotEquals(null, Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退出图片编辑？"));
    }
}
