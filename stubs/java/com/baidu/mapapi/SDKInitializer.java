// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain map that lets the code run. It keeps the application
// context it is given, which the place search (search.poi.PoiSearch) reads the map service's address from.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** the application context given to initialize, or null before it */
    public static Context context() {
        return context;
    }
}
