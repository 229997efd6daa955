/*
 * Wraps android.util.Log so every message goes under one shared tag with the caller's name in
 * front.
 */
package com.alnora.tv.mobile.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Gates only d; i, e, w and v always log.
     */
    private static boolean DEBUG = true;
    private static final String TAG = "XMediaTV";
    public static void i(String caller, String msg) {
        // Messages come out as "caller:msg" under the XMediaTV tag.
        Log.i(TAG, caller + ":" + msg);
    }

    public static void d(String caller, String msg) {
        if (DEBUG)
            Log.d(TAG, caller + ":" + msg);
    }

    public static void e(String caller, String msg) {
        Log.e(TAG, caller + ":" + msg);
    }

    public static void w(String caller, String msg) {
        Log.w(TAG, caller + ":" + msg);
    }

    public static void v(String caller, String msg) {
        Log.v(TAG, caller + ":" + msg);
    }
}
