/*
 * Writes messages to the Android log under one tag. String.valueOf turns null into "null" and an
 * exception into its toString text, without a stack trace.
 */
package com.welronia.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "smartestate";

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
