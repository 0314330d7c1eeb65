package com.cytavan.lkage.wuxian.util;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.entity.ApiConfig;
import com.umeng.commonsdk.UMConfigure;

import rxhttp.wrapper.param.RxHttp;

/**
 * Start-up set-up that may run before the user has agreed to the privacy policy.
 */
public class AppInitializer {
    /** The setting that points the app at another config server than ApiConfig.baseUrl. */
    public static final String BASE_URL_PROPERTY = "wuxian.baseUrl";

    /**
     * Only the HTTP domain and Umeng's pre-init happen here, since consent may still be missing.
     */
    public static void init(App app) {
        // A system property set for the process overrides ApiConfig.baseUrl.
        RxHttp.setDomain(System.getProperty(BASE_URL_PROPERTY, ApiConfig.baseUrl));
        // Umeng only pre-initialises here; it starts collecting in the splash screen.
        UMConfigure.preInit(app, "", app.getString(R.string.channel));
    }
}
