// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain map that lets the code run; no map server is
// reached from this machine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
