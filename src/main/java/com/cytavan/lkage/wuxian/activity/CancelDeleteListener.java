/*
 * A shared, stateless cancel action for the delete confirmation. It only dismisses the dialog, so
 * the file is left untouched.
 */
package com.cytavan.lkage.wuxian.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CancelDeleteListener implements QMUIDialogAction.ActionListener {
	public static final CancelDeleteListener INSTANCE = new CancelDeleteListener();

	CancelDeleteListener() {
	}

	@Override
	public final void onClick(QMUIDialog dialog, int index) {
		dialog.dismiss();
	}
}
