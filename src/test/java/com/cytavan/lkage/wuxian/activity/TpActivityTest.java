/*
 * Robolectric tests for the cast screen, which reads a path and a curitemtype from its intent and
 * drives the DeviceInfo that App holds as the connected device. Setup grants the storage and audio
 * permissions and stores one DeviceInfo instance in App, so each test clicks buttons and then
 * reads that device's connected, media, volume and state fields directly. The tests use type 1
 * with a .jpg, type 2 with a .mp4 and type 3 with an empty path, and each type shows a different
 * set of control buttons.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytavan.lib.screening.model.DeviceInfo;
import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TpActivityTest {
    /**
     * JUnit builds a new test object for each test, so every test gets a fresh device and no cast
     * state carries over from one test to the next.
     */
    private final DeviceInfo tv = new DeviceInfo("TV");

    @Before
    public void grantAndChooseTheDevice() {
        shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO");
        // This runs before each test body, so every screen started in a test finds this same
        // device in App.
        App.getContext().setConnectedDevice(tv);
    }

    /**
     * The intent carries the two extras the screen reads, and setup() takes the activity through
     * create, start and resume before it is returned.
     */
    private static TpActivity start(String path, int type) {
        Intent intent = new Intent(App.getContext(), TpActivity.class).putExtra("path", path).putExtra("curitemtype", type);
        return Robolectric.buildActivity(TpActivity.class, intent).setup().get();
    }

    private static void click(Activity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void playConnectsAndCastsThePicture() {
        TpActivity screen = start("/sdcard/Pictures/a.jpg", 1);

        click(screen, R.id.btnPlay, 1);

        assertEquals("连接设备成功", ShadowToast.getTextOfLatestToast());
        assertTrue(tv.connected);
        assertEquals("/sdcard/Pictures/a.jpg", tv.media.url);
        assertEquals("L3NkY2FyZC9QaWN0dXJlcy9hLmpwZw==", tv.media.mediaId);
        assertEquals(1, tv.media.type);
        // A new cast starts at volume 30, and the video test steps from that value (30 + 1 = 31).
        assertEquals(30, tv.volume);
        assertEquals(DeviceInfo.PLAYING, tv.state);
        // For a picture, the pause button and both volume buttons are hidden.
        for (int id : new int[]{R.id.qibzt, R.id.qibylj, R.id.yljian}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
    }

    @Test
    public void videoControlsReachTheDeviceAndVolumeStaysInRange() {
        TpActivity screen = start("/sdcard/Movies/v.mp4", 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qibzt).getVisibility());
        click(screen, R.id.btnPlay, 1);

        click(screen, R.id.qibylj, 1);
        assertEquals(31, tv.volume);
        // Forty presses down from 31 would reach -9, so the expected 0 shows the volume is held at
        // its lower bound.
        click(screen, R.id.yljian, 40);
        assertEquals(0, tv.volume);
        click(screen, R.id.qibzt, 1);
        assertEquals(DeviceInfo.PAUSED, tv.state);
        // Pressing play again moves the paused device back to PLAYING.
        click(screen, R.id.btnPlay, 1);
        assertEquals(DeviceInfo.PLAYING, tv.state);
        click(screen, R.id.btnStop, 1);
        assertEquals(DeviceInfo.STOPPED, tv.state);
    }

    @Test
    public void withoutThePermissionsPlayDoesNothing() {
        // This overrides the grant from setup for this test only.
        shadowOf(App.getContext()).denyPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO");
        TpActivity screen = start("/sdcard/Pictures/a.jpg", 1);
        Ui.idle();

        click(screen, R.id.btnPlay, 1);

        assertFalse(tv.connected);
    }

    @Test
    public void theDeviceRefusesControlsBeforeMediaIsSet() {
        // With an empty path and type 3 the volume buttons are shown, and pressing pause before
        // play must not connect.
        TpActivity screen = start("", 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yljian).getVisibility());
        click(screen, R.id.qibzt, 1);
        assertFalse(tv.connected);

        click(screen, R.id.btnPlay, 1);

        // Play still connects, but with an empty path no media is set and the volume stays 0. The
        // toast text carries a trailing 1, unlike the picture case.
        assertTrue(tv.connected);
        assertNull(tv.media);
        assertEquals(0, tv.volume);
        assertEquals("连接设备成功1", ShadowToast.getTextOfLatestToast());
    }
}
