/*
 * Shared dialog action that only dismisses the dialog it is attached to; PiclistActivity uses its
 * single instance as the cancel button of the delete confirmation.
 */
package com.cytavan.lkage.wuxian.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CancelDeleteDialogListener implements QMUIDialogAction.ActionListener {

    public static final CancelDeleteDialogListener INSTANCE = new CancelDeleteDialogListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
