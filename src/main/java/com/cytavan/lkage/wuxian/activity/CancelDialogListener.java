package com.cytavan.lkage.wuxian.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Stateless shared action that closes the rename dialog without any change.
 * Stateless, so a single shared instance serves every rename dialog. It only closes the dialog.
 */
final class CancelDialogListener implements QMUIDialogAction.ActionListener {
	public static final CancelDialogListener INSTANCE = new CancelDialogListener();

	CancelDialogListener() {
	}

	@Override
	public final void onClick(QMUIDialog dialog, int index) {
		dialog.dismiss();
	}
}
