package com.mbridge.msdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

// Stand-in for the Mintegral SDK: state shared by the stand-in classes (started or not, main-looper posts).
public final class MBStandIn {

    public static final String TAG = "MBridgeStandIn";

    private static String sAppId;

    private MBStandIn() {
    }

    static void start(String appId) {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "init with an empty app id: the SDK is not started");
            return;
        }
        sAppId = appId;
        Log.i(TAG, "started, app id " + appId);
    }

    // Null when a request for this unit may go ahead, otherwise the error (code and message).
    public static String requestError(String unitId) {
        if (TextUtils.isEmpty(sAppId)) {
            return "code 1001: SDK not started";
        }
        if (TextUtils.isEmpty(unitId)) {
            return "code 1002: empty unit id";
        }
        return null;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
