package com.cytavan.lkage.wuxian.activity;

import com.qmuiteam.qmui.widget.dialog.b_2;
import com.qmuiteam.qmui.widget.dialog.c_2;

/**
 * Stateless, so a single shared instance serves every rename dialog. It only closes the dialog.
 */
final class CancelDialogListener implements c_2.b_2 {

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void a(b_2 dialog, int index) {
        dialog.dismiss();
    }
}
