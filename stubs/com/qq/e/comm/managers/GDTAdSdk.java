package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT SDK: started once with an app id; loads are answered only after that. */
public class GDTAdSdk {

    private static String sAppId;

    public static void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            Log.w("GDTStandIn", "init with an empty app id: the SDK stays unstarted");
            return;
        }
        sAppId = appId;
        Log.i("GDTStandIn", "started with app id " + appId);
    }

    /** Stand-in only: the error a load for this slot ends in, or null when it is answered. */
    public static AdError loadError(String posId) {
        if (sAppId == null) {
            return new AdError(1001, "GDT SDK not started: GDTAdSdk.init needs a non-empty app id");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(1002, "empty slot id");
        }
        return null;
    }
}
