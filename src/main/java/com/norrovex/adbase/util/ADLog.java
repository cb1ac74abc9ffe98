package com.norrovex.adbase.util;

import android.util.Log;

/**
 * Library log. Debug, info and verbose lines, and privacy-sensitive ones, only in debug builds
 * (InitializeManager sets debug from the SDK builder).
 */
public class ADLog {
    private static final String TAG = "STARRY-AD";
    /**
     * This starts false, so debug, info, verbose and privacy lines are dropped until it is set.
     */
    public static boolean debug;

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    /**
     * Warnings and errors are always written.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logPrivacy(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
}
