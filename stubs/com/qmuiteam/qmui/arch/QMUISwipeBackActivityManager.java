// Stand-in for QMUISwipeBackActivityManager of QMUI's arch module (com.qmuiteam:arch is not
// served). It tracks the activity stack for the swipe-back gesture, which the stand-in
// QMUIActivity does not have, so there is nothing to track.
package com.qmuiteam.qmui.arch;

import android.app.Application;

import androidx.annotation.NonNull;

public final class QMUISwipeBackActivityManager {

    public static void init(@NonNull Application application) {
    }
}
