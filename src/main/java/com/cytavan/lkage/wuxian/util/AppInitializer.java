package com.cytavan.lkage.wuxian.util;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.umeng.commonsdk.UMConfigure;

/**
 * Start-up set-up that may run before the user has agreed to the privacy policy.
 */
public class AppInitializer {

    public static void init(App app) {
        // Umeng only pre-initialises here; it starts collecting in the splash screen.
        UMConfigure.preInit(app, "", app.getString(R.string.channel));
    }
}
