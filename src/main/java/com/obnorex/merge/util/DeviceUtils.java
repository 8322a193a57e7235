package com.obnorex.merge.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * The device check value: the one read now and the one stored on first use.
 */
public final class DeviceUtils {

    private static final String PREFS = "device_check";
    private static final String KEY = "value";

    public static String getCurrentValue() {
        return Build.FINGERPRINT;
    }

    public static String getSavedValue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY, null);
        if (saved == null) {
            saved = getCurrentValue();
            prefs.edit().putString(KEY, saved).apply();
        }
        return saved;
    }
}
