/*
 * Drives the feedback screen under Robolectric. Category buttons must toggle their text colour
 * between white and black. Submitting typed content must then show a success dialog, empty the
 * field and finish the screen.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void categoriesToggleAndSubmitThanksClearsAndCloses() {
        FeedbackActivity screen = Robolectric.setupActivity(FeedbackActivity.class);
        Button bug = screen.findViewById(R.id.btn_bug);
        Button ui = screen.findViewById(R.id.btn_jiemian);

        bug.performClick();
        Ui.idle();
        ui.performClick();
        Ui.idle();
        // A second click on the same button turns it back off. So ui ends black, while bug,
        // clicked once, stays white, and the untouched btn_gongneng stays black.
        ui.performClick();
        assertEquals(Color.WHITE, bug.getCurrentTextColor());
        assertEquals(Color.BLACK, ui.getCurrentTextColor());
        assertEquals(Color.BLACK, screen.<Button>findViewById(R.id.btn_gongneng).getCurrentTextColor());

        EditText content = screen.findViewById(R.id.etContent);
        content.setText("投屏很好用");
        Ui.idle();
        screen.findViewById(R.id.submit).performClick();

        // The success text is looked for in the latest dialog's view tree. Right after the click,
        // the field must already be empty and the activity finishing.
        assertNotNull(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功"));
        assertEquals("", content.getText().toString());
        assertTrue(screen.isFinishing());
    }
}
