// Stand-in for the maker's com.work.util library: log lines under one tag.
package com.work.util;

import android.util.Log;

/**
 * Logging to logcat under the tag "SLog".
 */
public final class SLog {

    private static final String TAG = "SLog";

    private SLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
