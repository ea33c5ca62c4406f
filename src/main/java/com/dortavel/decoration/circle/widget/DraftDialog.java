/*
 * Dialog fragment asking whether to keep a draft, configured through chained setters before it is
 * shown. onCreateDialog builds an AlertDialog from the stored title, message and button texts, and
 * onStart attaches button handlers so that each click goes to the DraftDialogListener. Several
 * setters are aliases that write the same field.
 */
package com.dortavel.decoration.circle.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

/**
 * 退出编辑时询问是否保存草稿的对话框；按钮点击交给DraftDialogListener，由它决定是否关闭
 */
public class DraftDialog extends DialogFragment {

    public interface DraftDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    /**
     * These fields are read in onCreateDialog, so the setters must run before the dialog is
     * created.
     */
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private DraftDialogListener listener;

    public DraftDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DraftDialog setTitleText(String title) {
        return setTitle(title);
    }

    public DraftDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public DraftDialog setMessageText(String message) {
        return setMessage(message);
    }

    public DraftDialog setNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public DraftDialog setPositiveText(String text) {
        positiveText = text;
        return this;
    }

    /**
     * setOnButtonClickListener and setListener delegate here, and the last call wins.
     */
    public DraftDialog setOnDialogClickListener(DraftDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public DraftDialog setOnButtonClickListener(DraftDialogListener listener) {
        return setOnDialogClickListener(listener);
    }

    public DraftDialog setListener(DraftDialogListener listener) {
        return setOnDialogClickListener(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null button listeners still create both buttons; onStart takes over their click handling
        // once they exist.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, null)
                .setPositiveButton(positiveText, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt by the framework (rotation, recreated screen), the dialog has lost its texts and
        // listener, so it is closed; the screen asks again on the next back press.
        if (listener == null) {
            dismiss();
            return;
        }
        // 按钮点击后不自动关闭，由监听决定
        final AlertDialog dialog = (AlertDialog) getDialog();
        // super.onStart() has already shown the dialog, so getButton returns the created buttons.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a later setter call changes which
                // listener receives clicks.
                if (listener != null) listener.onPositiveClick(dialog, v);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNegativeClick(dialog, v);
            }
        });
    }
}
