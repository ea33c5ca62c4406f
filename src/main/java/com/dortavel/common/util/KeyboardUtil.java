/*
 * Hides or shows the soft keyboard through the InputMethodManager. The second name of each call
 * forwards to the first, and both return quietly on a null argument.
 */
package com.dortavel.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /** Hides the soft keyboard from the activity's focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the hide request still
        // names this window.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /** Focuses the field and shows the soft keyboard for it. */
    public static void showKeyboard(EditText editText) {
        if (editText == null) return;
        // Focus is taken first so the input method has this field as its target when showSoftInput
        // runs.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }
}
