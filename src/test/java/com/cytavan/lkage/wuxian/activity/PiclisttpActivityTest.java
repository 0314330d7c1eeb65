/*
 * Checks the picture preview screen's two buttons. One casts the given picture to TpActivity. The
 * other opens PiceditActivity for a result, whose returned path becomes the screen's picture.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PiclisttpActivityTest {

    @Test
    public void castsThePictureAndShowsTheEditedOne() {
        Intent start = new Intent(App.getContext(), PiclisttpActivity.class).putExtra("picturePath", "/sdcard/a.jpg");
        PiclisttpActivity screen = Robolectric.buildActivity(PiclisttpActivity.class, start).setup().get();

        screen.findViewById(R.id.tpButton).performClick();
        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(TpActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", cast.getStringExtra("path"));
        // The cast carries the start path unchanged and item type 1.
        assertEquals(1, cast.getIntExtra("curitemtype", 0));

        screen.findViewById(R.id.editButton).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PiceditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", edit.intent.getStringExtra("picturePath"));

        // The result comes back as RESULT_CANCELED, yet its path must still replace the shown
        // picture, so the path is taken whatever the result code.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_CANCELED, new Intent().putExtra("path", "/sdcard/b.jpg"));
        assertEquals("/sdcard/b.jpg", screen.getPicturePath());
    }
}
