package com.cytavan.lkage.wuxian.activity;

import com.qmuiteam.qmui.widget.dialog.b_2;
import com.qmuiteam.qmui.widget.dialog.c_2;

/**
 * Stateless shared instance for the delete dialog's cancel action. It closes the dialog without
 * deleting anything.
 */
final class CancelDeleteDialogListener implements c_2.b_2 {

    public static final CancelDeleteDialogListener INSTANCE = new CancelDeleteDialogListener();

    @Override
    public final void a(b_2 dialog, int index) {
        dialog.dismiss();
    }
}
