// Stand-in for QMUIActivity of QMUI's arch module (com.qmuiteam:arch is not served): an
// AppCompatActivity whose views take QMUI's skin while it is started, without the swipe-back frame.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {

    // Whether the screen may be swiped away; the stand-in has no swipe-back gesture that asks.
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        QMUISkinManager.defaultInstance(this).unRegister(this);
        super.onStop();
    }
}
