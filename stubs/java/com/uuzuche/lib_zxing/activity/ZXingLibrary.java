// Stand-in for the zxing wrapper lib_zxing (com.uuzuche.lib_zxing), written from the app's calls; the decoding is
// done by zxing core.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    static int screenWidth;
    static int screenHeight;

    /** keeps the screen size the scan frame is laid out by */
    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
