/*
 * Thin wrappers over android.util.Log; d(msg) uses the tag "Leto".
 */
package com.vallavan.lib.leto.trace;

import android.util.Log;

public class LetoTrace {
    private static final String TAG = "Leto";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
