// Stand-in for QMUIActivity of QMUI's arch module (com.qmuiteam:arch is not served): a plain
// AppCompatActivity, without the swipe-back frame.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
