/*
 * Checks that each type extra of the policy screen shows its title and loads its own page from the
 * app's assets. Every page must pull in policy.js, and that script must define setCompany and
 * textModify. Once the privacy page finishes loading, the screen is expected to evaluate
 * textModify with the app name.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Reads the whole asset as one token, since \A matches only at the start of input;
     * try-with-resources closes the stream.
     */
    private static String asset(PrivacyActivity screen, String name) throws Exception {
        try (InputStream asset = screen.getAssets().open(name)) {
            return new Scanner(asset, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static ShadowWebView open(int type, String title, String page) throws Exception {
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(App.getContext(), PrivacyActivity.class).putExtra("type", type)).setup().get();
        assertNotNull(title, Ui.find(screen.getWindow().getDecorView(), title));
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView));
        assertEquals("file:///android_asset/" + page, web.getLastLoadedUrl());
        assertTrue(asset(screen, page).contains("<script src=\"policy.js\">"));
        String script = asset(screen, "policy.js");
        assertTrue(script.contains("function setCompany(") && script.contains("function textModify("));
        return web;
    }

    @Test
    public void eachTypeLoadsItsPageAndNamesCompanyAndApp() throws Exception {
        // Type 2 must give the purchase notice page, 7 the user agreement and 0 the privacy
        // policy, each checked through open.
        open(2, "购买须知", "vip.html");
        open(7, "用户协议", "user_agreement.html");
        ShadowWebView privacy = open(0, "隐私政策", "privacy_policy.html");

        // onPageFinished is called by hand with a null view. Only the last evaluated script is
        // asserted, not any earlier ones.
        privacy.getWebViewClient().onPageFinished(null, privacy.getLastLoadedUrl());

        assertEquals("textModify('无线投屏')", privacy.getLastEvaluatedJavascript());
    }
}
