/*
 * Wraps android.util.Log at four levels. d, debug, log, logTagged and print write debug lines;
 * trace and verbose write verbose; info writes info; error writes error. Overloads without a tag
 * use "Form". Every message goes through String.valueOf, so a null message is logged as the text
 * null.
 */
package com.privomex.form.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    private static final String TAG = "Form";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logTagged(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
