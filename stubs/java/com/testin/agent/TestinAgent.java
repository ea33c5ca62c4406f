// Stand-in for the Testin crash/analytics agent (com.testin.agent): takes the calls; nothing is reported
// from this machine.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {
    public static void onStop(Context context) {
    }
}
