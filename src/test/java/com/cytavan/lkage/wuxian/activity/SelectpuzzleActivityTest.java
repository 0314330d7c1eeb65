/*
 * Tests the splice screen, where picks from a MediaStore grid go into a strip. Saving joins the
 * strip into one picture and hands it to PiceditActivity through picturePath. Pixels are read back
 * from that file, hence NATIVE graphics mode. A red 40 by 30 source and a blue 30 by 40 source
 * make each part recognisable by colour.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.MediaStoreProvider;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectpuzzleActivityTest {
    private final App app = App.getContext();

    /**
     * Saving does not start the editor at once, so this waits for the started activity and then
     * decodes the file named in picturePath.
     */
    private static Bitmap save(SelectpuzzleActivity screen) throws Exception {
        screen.findViewById(R.id.top_bar_right_image).performClick();
        Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(PiceditActivity.class.getName(), edit.getComponent().getClassName());
        return BitmapFactory.decodeFile(edit.getStringExtra("picturePath"));
    }

    /**
     * Red must be above 200 and blue below 60; for example, (230, 20, 20) is reddish while (0, 0,
     * 255) is not.
     */
    private static boolean reddish(int pixel) {
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void splicesTheStripOfPicksIntoOnePictureAcrossOrDown() throws Exception {
        MediaStoreProvider.install()
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Ui.picture(app.getCacheDirPath() + "/a.jpg", 40, 30, Color.RED), 0, 40, 30)
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Ui.picture(app.getCacheDirPath() + "/b.jpg", 30, 40, Color.BLUE), 0, 30, 40);
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        SelectpuzzleActivity screen = Robolectric.buildActivity(SelectpuzzleActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv);
        RecyclerView strip = screen.findViewById(R.id.rv_select);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Tapping row 0 twice adds it twice, so the strip holds red, blue, red until iv_del on
        // entry 2 removes the second red.
        Ui.tapRow(grid, 0, 0);
        Ui.tapRow(grid, 1, 0);
        Ui.tapRow(grid, 0, 0);
        Ui.tapRow(strip, 2, R.id.iv_del);
        assertEquals(2, strip.getAdapter().getItemCount());

        Bitmap across = save(screen);
        // Laid out across, the result must be more than twice as wide as high, red at its left
        // edge and not red at its right edge.
        assertTrue(across.getWidth() > 2 * across.getHeight());
        assertTrue(reddish(across.getPixel(3, across.getHeight() / 2)));
        assertTrue(!reddish(across.getPixel(across.getWidth() - 3, across.getHeight() / 2)));

        // tv_vertical switches to stacking the same two picks top to bottom: more than twice as
        // high as wide, red at the top and not at the bottom.
        screen.findViewById(R.id.tv_vertical).performClick();
        Bitmap down = save(screen);
        assertTrue(down.getHeight() > 2 * down.getWidth());
        assertTrue(reddish(down.getPixel(down.getWidth() / 2, 3)));
        assertTrue(!reddish(down.getPixel(down.getWidth() / 2, down.getHeight() - 3)));
    }

    @Test
    public void aPickThatIsGoneIsLeftOutAndAnEmptyStripIsNotSaved() throws Exception {
        String gone = Ui.picture(app.getCacheDirPath() + "/gone.jpg", 30, 40, Color.BLUE);
        MediaStoreProvider.install()
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Ui.picture(app.getCacheDirPath() + "/a.jpg", 40, 30, Color.RED), 0, 40, 30)
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone, 0, 30, 40);
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        SelectpuzzleActivity screen = Robolectric.buildActivity(SelectpuzzleActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv);

        // Saving with an empty strip only shows the 请选择图片 toast; the wait covers the toast
        // arriving after the click.
        screen.findViewById(R.id.top_bar_right_image).performClick();
        Ui.waitFor(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));

        Ui.tapRow(grid, 0, 0);
        Ui.tapRow(grid, 1, 0);
        // The blue file is deleted after it was picked. The save still goes through with a red
        // right edge, so the missing pick is left out.
        new File(gone).delete();
        Bitmap across = save(screen);
        assertTrue(reddish(across.getPixel(across.getWidth() - 3, across.getHeight() / 2)));
    }

    @Test
    public void withoutStorageAccessTheGridIsEmptyAndTheCameraButtonAnswers() {
        // No permission is granted, so the grid shows 暂无图片 and the camera button answers with the
        // 去拍照 toast.
        SelectpuzzleActivity screen = Robolectric.buildActivity(SelectpuzzleActivity.class).setup().get();
        Ui.idle();

        assertNotNull(Ui.find(screen.findViewById(R.id.rv), "暂无图片"));
        screen.findViewById(R.id.ib_camera).performClick();
        assertEquals("去拍照", ShadowToast.getTextOfLatestToast());
    }
}
