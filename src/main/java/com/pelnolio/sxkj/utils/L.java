/*
 * Writes error-level messages to Android's Log, under the fixed tag "log--->" unless a tag is
 * given.
 */
package com.pelnolio.sxkj.utils;

import android.util.Log;

/**
 * 日志输出
 */

public class L {
    private static final String TAG = "log--->";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
