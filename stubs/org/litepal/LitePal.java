// Stand-in for LitePal (org.litepal.guolindev:core is not served). The app keeps no table
// through it, so setting it up holds nothing.
package org.litepal;

import android.content.Context;

public final class LitePal {

    /**
     * Keeps no context, unlike LitePal, which stores it for later database work.
     */
    public static void initialize(Context context) {
    }
}
