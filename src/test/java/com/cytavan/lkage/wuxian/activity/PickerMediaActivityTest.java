/*
 * Tests the media picker against a MediaStore holding three images and two audio files. The screen
 * is started with type, max and min extras: type 1 lists the images and type 3 the audio. The top
 * bar text button returns the picks as a serializable pickerMedia list with RESULT_OK. Broken
 * limits are reported as tips in a dialog.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.MediaStoreProvider;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;
import com.cytavan.lkage.wuxian.entity.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaActivityTest {

    @Before
    public void fillTheMediaStore() {
        // Storage access is granted before any screen is built, so the listing is not held back by
        // the permission check.
        shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        MediaStoreProvider.install()
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/1.jpg", 0, 0, 0)
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/2.jpg", 0, 0, 0)
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/3.jpg", 0, 0, 0)
                .add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/1.mp3", 60000, 0, 0)
                .add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/2.mp3", 90000, 0, 0);
    }

    /**
     * Builds the picker from an explicit intent; min and max bound how many rows may be returned.
     */
    private static PickerMediaActivity start(int type, int max, int min) {
        Intent intent = new Intent(App.getContext(), PickerMediaActivity.class)
                .putExtra("type", type).putExtra("max", max).putExtra("min", min);
        return Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
    }

    /**
     * The expected tip doubles as the failure message, so a missing text names which tip was
     * wanted.
     */
    private static void assertTip(String tip) {
        assertNotNull(tip, Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tip));
    }

    @Test
    public void picksBetweenMinAndMaxImagesAndReturnsThem() {
        // With type 1 and max and min both 2, the grid lists the 3 images and none of the audio
        // files.
        PickerMediaActivity screen = start(1, 2, 2);
        RecyclerView grid = screen.findViewById(R.id.recycler_picker_media);
        assertEquals(3, grid.getAdapter().getItemCount());
        screen.findViewById(R.id.top_bar_right_text).performClick();
        // Submitting with nothing picked, and later with one pick, gives two different tips
        // instead of a result.
        assertTip("请选择图片");

        Ui.tapRow(grid, 0, 0);
        screen.findViewById(R.id.top_bar_right_text).performClick();
        assertTip("最少2张图片");
        Ui.tapRow(grid, 2, 0);
        // Rows 0 and 2 are already taken, so the tap on row 1 is refused with the max tip and not
        // added.
        Ui.tapRow(grid, 1, 0);
        assertTip("最多2张图片");
        screen.findViewById(R.id.top_bar_right_text).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<MediaModel> picked = (ArrayList<MediaModel>) shadowOf(screen).getResultIntent().getSerializableExtra("pickerMedia");
        assertEquals(2, picked.size());
        // The result holds 1.jpg and 3.jpg, the images at rows 0 and 2.
        assertEquals("/sdcard/DCIM/1.jpg", picked.get(0).getPath());
        assertEquals("/sdcard/DCIM/3.jpg", picked.get(1).getPath());
    }

    @Test
    public void withMaxOneAnotherTapSwapsTheChosenAudio() {
        // With max 1, tapping row 1 after row 0 replaces the pick instead of raising a tip.
        PickerMediaActivity screen = start(3, 1, 1);
        RecyclerView grid = screen.findViewById(R.id.recycler_picker_media);

        Ui.tapRow(grid, 0, 0);
        Ui.tapRow(grid, 1, 0);
        screen.findViewById(R.id.top_bar_right_text).performClick();

        ArrayList<MediaModel> picked = (ArrayList<MediaModel>) shadowOf(screen).getResultIntent().getSerializableExtra("pickerMedia");
        assertEquals(1, picked.size());
        assertEquals("/sdcard/Music/2.mp3", picked.get(0).getPath());
        // The 90000 given for 2.mp3 comes back as 01:30, that is 90 seconds in minutes and
        // seconds.
        assertEquals("01:30", picked.get(0).getDuration());
    }
}
