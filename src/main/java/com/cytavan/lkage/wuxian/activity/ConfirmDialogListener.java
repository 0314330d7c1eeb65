/*
 * A shared, stateless OK action for the missing-permission dialog in startRecording. It only
 * closes that dialog.
 */
package com.cytavan.lkage.wuxian.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class ConfirmDialogListener implements QMUIDialogAction.ActionListener {
	public static final ConfirmDialogListener INSTANCE = new ConfirmDialogListener();

	ConfirmDialogListener() {
	}

	@Override
	public final void onClick(QMUIDialog dialog, int index) {
		dialog.dismiss();
	}
}
