package com.dortavel.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows the text briefly: a string resource id shows its string, any other object its value; a
     * null context shows nothing.
     */
    public static void show(Context context, Object msg) {
        if (context == null || msg == null) return;
        Toast.makeText(context.getApplicationContext(), msg instanceof Integer
                ? context.getString((Integer) msg) : String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
