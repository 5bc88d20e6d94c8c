/* Stand-in for the publisher's core library log tool: writes to android.util.Log under one tag, debug and info lines only when enabled. */
package com.talnora.core.tools;

import android.util.Log;

public class EfunLogUtil {

    private static final String TAG = "efun";

    private static boolean debug;

    private static boolean info;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableInfo(boolean enable) {
        info = enable;
    }

    public static void logD(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void logI(String message) {
        if (info) {
            Log.i(TAG, message);
        }
    }

    /** Always written. */
    public static void logE(String message) {
        Log.e(TAG, message);
    }
}
