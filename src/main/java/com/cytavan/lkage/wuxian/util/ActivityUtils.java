/*
 * Decides whether a Context may still be used for UI work by checking the Activity behind it for
 * finishing or destroyed state. Image loaders call this check before starting a request.
 */
package com.cytavan.lkage.wuxian.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {

    /**
     * Activity 是否存活.
     */
    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            return !isFinishedOrDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper cw = (ContextWrapper) context;
            // Only one wrapper level is unwrapped; a wrapper whose base is itself a wrapper falls
            // through to the non-Activity case and counts as alive.
            if (cw.getBaseContext() instanceof Activity) {

                return !isFinishedOrDestroyed((Activity) cw.getBaseContext());
            }
        }

        // 非 Activity 的 Context 视为可用
        return true;
    }

    private static boolean isFinishedOrDestroyed(Activity activity) {
        // A null activity counts as gone, so isContextAlive returns false for it.
        if (activity == null) return true;

        return activity.isFinishing() || activity.isDestroyed();
    }
}
