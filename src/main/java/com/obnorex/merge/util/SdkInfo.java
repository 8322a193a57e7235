package com.obnorex.merge.util;

import android.app.Activity;

/**
 * What the library knows of the game and the player.
 */
public final class SdkInfo {

    public static String projectId;
    public static String userId;
    public static String qmhdId;
    public static String trackingKey;
    public static String channel;
    public static String androidId;
    public static String imei;
    public static String oaid;
    public static String openId;

    private static Activity sActivity;

    /**
     * The game's Activity, set by SdkManager.init.
     */
    public static Activity getActivity() {
        return sActivity;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }
}
