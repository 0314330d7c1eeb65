/*
 * Shows a menu dialog with rename, delete and cast buttons. Each button closes the dialog, then
 * calls the matching method of the listener given to the constructor.
 */
package com.cytavan.lkage.wuxian.view;

import android.app.Dialog;
import android.content.Context;

import com.cytavan.lkage.wuxian.R;

/**
 * The more menu of a media row: rename, delete or cast. A choice closes the menu first.
 */
public class EditDialog extends Dialog {

    public interface OnClickBottomListener {
        void onRenameClick();

        void onDeleteClick();

        void onCastClick();
    }

    public EditDialog(Context context, OnClickBottomListener listener) {
        super(context);
        // The layout must be set before the findViewById calls below, or they would find no
        // buttons.
        setContentView(R.layout.dialog_edit);
        findViewById(R.id.btn_rename).setOnClickListener(v -> {
            dismiss();
            listener.onRenameClick();
        });
        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            dismiss();
            listener.onDeleteClick();
        });
        findViewById(R.id.btn_cast).setOnClickListener(v -> {
            dismiss();
            listener.onCastClick();
        });
    }
}
