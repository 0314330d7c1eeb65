/*
 * Dialog action listener whose click only dismisses its dialog; the single shared instance is used
 * as a plain cancel action.
 */
package com.cytavan.lkage.wuxian.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissCancelListener implements QMUIDialogAction.ActionListener {
    public static final  DismissCancelListener INSTANCE = new DismissCancelListener();
    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
