/*
 * Checks the main screen's two tabs and the fragments behind them. It then walks the three rows of
 * the second page, each of which must start a screen with a given type extra.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;
import com.cytavan.lkage.wuxian.fragment.CytaVanFragment;
import com.cytavan.lkage.wuxian.fragment.SettingFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void twoTabsHoldTheCastHomeAndTheMyPageWhichOpensFeedbackAndPolicies() {
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        QMUITabSegment tabs = screen.findViewById(R.id.tabSegment);
        QMUIViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("投屏", tabs.getTab(0).getText().toString());
        assertEquals("我的", tabs.getTab(1).getText().toString());
        // instantiateItem is called directly on the pager's adapter to see which fragment class
        // sits at each position.
        assertEquals(CytaVanFragment.class, pager.getAdapter().instantiateItem(pager, 0).getClass());
        assertEquals(SettingFragment.class, pager.getAdapter().instantiateItem(pager, 1).getClass());

        tabs.selectTab(1);
        Ui.idle();
        assertEquals(1, pager.getCurrentItem());
        // Row order matters. Index 0 must open FeedbackActivity and the others PrivacyActivity. i
        // - 1 gives the expected type extra: -1 (the default used when reading it) for feedback, 0
        // for the privacy policy row, and 1 for the user agreement row.
        String[] rows = {"建议反馈", "隐私政策", "用户协议"};
        for (int i = 0; i < rows.length; i++) {
            Ui.find(screen.getWindow().getDecorView(), rows[i]).performClick();
            Ui.idle();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(i == 0 ? FeedbackActivity.class.getName() : PrivacyActivity.class.getName(),
                    opened.getComponent().getClassName());
            assertEquals(i - 1, opened.getIntExtra("type", -1));
        }
    }
}
