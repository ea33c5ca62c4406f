/*
 * Caches screen size and density in static fields for pixel conversions; until initDensity runs,
 * density is 1 and both sizes are 0.
 */
package com.dortavel.nimim.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read once by initDensity.
 */
public class DensityUtil {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float density = 1.0f;

    public static void initDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the min and max makes screenWidth the short side in either orientation.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 rounds the result: 11dp at density 1.5 is 16.5, plus 0.5 gives 17px.
        return (int) (dip * density + 0.5f);
    }
}
