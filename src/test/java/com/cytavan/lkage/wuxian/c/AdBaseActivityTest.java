/*
 * Robolectric tests that AdBaseActivity's cast request reaches openTpPreview exactly once and
 * leaves the banner container without children, both with the global AppConfig.adClosed flag on
 * and with it off. CastScreen is a minimal subclass that counts openTpPreview calls instead of
 * opening anything.
 */
package com.cytavan.lkage.wuxian.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.cytavan.lkage.wuxian.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBaseActivityTest {

    /**
     * It borrows an existing layout and has an empty init, so the base class can be set up without
     * any screen logic of its own.
     */
    public static class CastScreen extends AdBaseActivity {
        int opened;

        @Override
        protected int getLayoutId() {
            return R.layout.item_pic;
        }

        @Override
        protected void init() {
        }

        @Override
        protected void openTpPreview() {
            opened++;
        }
    }

    /**
     * adClosed is a static flag shared across tests, so it is reset after each one to keep later
     * tests on the default.
     */
    @After
    public void openAds() {
        AppConfig.adClosed = false;
    }

    /**
     * The flag is set before the activity is created, then the banner is set up and the cast is
     * requested, in that order, for both values of the flag.
     */
    private static void castWithBanner(boolean adClosed) {
        AppConfig.adClosed = adClosed;
        CastScreen screen = Robolectric.setupActivity(CastScreen.class);
        FrameLayout banner = new FrameLayout(screen);

        screen.initBanner(banner);
        screen.requestTp();

        assertEquals(1, screen.opened);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void withAdsClosedTheCastStepFollowsAtOnce() {
        castWithBanner(true);
    }

    @Test
    public void withAdsOpenTheStandInServesNoAdAndTheCastStepFollows() {
        castWithBanner(false);
    }
}
