/*
 * Callbacks for the loading dialog's cancel, key, dismiss and show events, which the base activity
 * and fragment forward from DialogInterface listeners; NoOpDialogListener is what they use unless
 * createDialogListener is overridden.
 */
package com.dortavel.decoration.base.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface DialogListener {
    void onCancel(DialogInterface dialog);

    boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);

    void onDismiss(DialogInterface dialog);

    void onShow(DialogInterface dialog);

    public static class NoOpDialogListener implements DialogListener {
        @Override
        public void onCancel(DialogInterface dialog) {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // False leaves the key unconsumed.
            return false;
        }

        @Override
        public void onShow(DialogInterface dialog) {
        }
    }
}
