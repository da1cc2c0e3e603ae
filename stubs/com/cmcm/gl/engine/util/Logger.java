// Stand-in for the engine's logger: Android's Log.
package com.cmcm.gl.engine.util;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
