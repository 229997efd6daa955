package com.alnora.tv.mobile.utils;

import android.util.Log;

/**
 * All output goes under the single tag XMediaTV, with the caller's name put before the message.
 * Only d is gated by DEBUG.
 */
public class LogUtil {
    private static boolean DEBUG = true;
    private static final String TAG = "XMediaTV";
    public static void i(String context, String msg) {
        Log.i(TAG, context + ":" + msg);
    }

    public static void d(String context, String msg) {
        if (DEBUG)
            Log.d(TAG, context + ":" + msg);
    }

    public static void e(String context, String msg) {
        Log.e(TAG, context + ":" + msg);
    }

    public static void w(String context, String msg) {
        Log.w(TAG, context + ":" + msg);
    }

    public static void v(String context, String msg) {
        Log.v(TAG, context + ":" + msg);
    }
}
