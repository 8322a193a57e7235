/*
 * Sends library messages to Android's log under the single tag "MeSdk", as info or error.
 */
package com.obnorex.merge.util;

import android.util.Log;

public final class LogInfo {

    private static final String TAG = "MeSdk";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
