/*
 * Callback that receives a string along with an Android Handler.
 */
package com.dortavel.decoration.wa.ui;

import android.os.Handler;

public interface StringHandlerCallback {
    void handle(String content, Handler handler);
}
