/*
 * Robolectric tests for the launch screen's consent flow. On a first launch the screen shows a
 * consent dialog and starts nothing until it is agreed to; after agreeing it opens
 * LauncherActivity and finishes, and a later launch skips the dialog. The second test clicks every
 * link in the dialog's text to check that each opens PrivacyActivity with a type extra, then
 * checks that declining finishes the screen without starting anything.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstLaunchAsksOnceAndAgreeingGoesOn() {
        StartActivity first = Robolectric.setupActivity(StartActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // While the dialog waits for an answer, no activity has been started.
        assertNull(shadowOf(first).getNextStartedActivity());

        Ui.tapInDialog("同意");
        assertEquals(LauncherActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The agreement has to outlive the first instance: the second launch shows no new dialog,
        // so the latest dialog is still the first one, and the screen forwards at once.
        StartActivity second = Robolectric.setupActivity(StartActivity.class);
        assertEquals(consent, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void theConsentLinksThePoliciesAndDisagreeingCloses() {
        StartActivity screen = Robolectric.setupActivity(StartActivity.class);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) message.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(message);
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), page.getComponent().getClassName());
            // The expected type extra depends on the text each span covers: the span over 《隐私政策》
            // must send 0, and any other span must send 1.
            String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            assertEquals(title.equals("《隐私政策》") ? 0 : 1, page.getIntExtra("type", -1));
        }

        Ui.tapInDialog("不同意");
        assertTrue(screen.isFinishing());
        // getNextStartedActivity pops from a queue, and each link click above already popped its
        // own intent, so null here means declining started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
