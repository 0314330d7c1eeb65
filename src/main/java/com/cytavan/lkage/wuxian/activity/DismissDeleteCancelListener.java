/*
 * Dialog action listener whose click just dismisses its dialog; the shared instance is the cancel
 * action of the delete confirmation dialog.
 */
package com.cytavan.lkage.wuxian.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissDeleteCancelListener implements QMUIDialogAction.ActionListener {
    public static final  DismissDeleteCancelListener INSTANCE = new DismissDeleteCancelListener();
    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
