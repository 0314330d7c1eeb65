// Stand-in for SwipeBackLayout of QMUI's arch module (com.qmuiteam:arch is not served): the frame
// that lets a screen be swiped away. The stand-in QMUIActivity does not wrap screens in it and has
// no gesture, so there is nothing to turn off.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableSwipeBack(boolean enableSwipeBack) {
    }
}
