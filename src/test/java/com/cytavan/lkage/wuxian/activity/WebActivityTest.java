/*
 * Robolectric test for the web screen. It checks that a bare address gets an https prefix, that
 * the typed address is loaded, and that the load button then turns into a capture button.
 * Capturing saves a JPEG of the page into the pictures folder and opens PiceditActivity with its
 * path. Native graphics mode and the RenderedPage shadow give capturePicture real pixels, so the
 * saved file has content.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/**
 * NATIVE graphics makes Canvas and Picture really draw, and the shadow registered here replaces
 * WebView.capturePicture for every WebView in this test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebActivityTest.RenderedPage.class)
public class WebActivityTest {

    /** The host's web engine: a loaded page draws as a tall blue picture. */
    @Implements(WebView.class)
    public static class RenderedPage extends ShadowWebView {
        /**
         * endRecording closes the 300x900 recording, so the picture can be played back onto a
         * canvas afterwards.
         */
        @Implementation
        protected Picture capturePicture() {
            Picture page = new Picture();
            page.beginRecording(300, 900).drawColor(Color.BLUE);
            page.endRecording();
            return page;
        }
    }

    @Test
    public void loadsTheTypedAddressAndCapturesThePage() {
        WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
        EditText address = screen.findViewById(R.id.etWeb);
        Button load = screen.findViewById(R.id.top_bar_right_text);

        // With an empty field, a click shows the enter-address toast and loads nothing.
        load.performClick();
        assertEquals("请输入网址", ShadowToast.getTextOfLatestToast());

        address.setText("example.com");
        assertEquals("https://example.com", address.getText().toString());
        assertEquals(address.length(), address.getSelectionStart());
        load.performClick();
        assertEquals("https://example.com", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        // After a load, the button's label switches to the capture label, so the next click
        // captures the page.
        assertEquals("截图", load.getText().toString());

        load.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(PiceditActivity.class.getName(), edit.getComponent().getClassName());
        File shot = new File(edit.getStringExtra("picturePath"));
        // The JPEG goes into the app's pictures folder with a non-zero size, which depends on the
        // drawn picture from the shadow.
        assertEquals(App.getContext().getPicturesDirPath(), shot.getParent());
        assertTrue(shot.getName().endsWith(".jpg") && shot.length() > 0);
        assertEquals("截图已保存！", ShadowToast.getTextOfLatestToast());

        address.setText("http://example.org");
        assertEquals("http://example.org", address.getText().toString());
        // Clearing the field brings back the empty check, even though the button now reads as
        // capture.
        address.setText("");
        load.performClick();
        assertEquals("请输入网址", ShadowToast.getTextOfLatestToast());
    }
}
