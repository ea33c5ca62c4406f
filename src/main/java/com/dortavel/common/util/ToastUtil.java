package com.dortavel.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Shows the text (or the value of any object) briefly; a null context shows nothing. */
    public static void show(Context context, Object msg) {
        if (context == null || msg == null) return;
        Toast.makeText(context.getApplicationContext(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
