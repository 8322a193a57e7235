package com.windmill.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/** Stand-in for the WindMill SDK: the singleton that is started with the app id. */
public class WindMillAd {

    private static final WindMillAd INSTANCE = new WindMillAd();

    private String appId;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
        Log.i("WindMillAd", "start, appId=" + appId);
    }

    /** Why a load of this placement fails, or null: loads answer only after a start with a non-empty app id. */
    public WindMillError loadError(String placementId) {
        if (TextUtils.isEmpty(appId)) {
            return new WindMillError(600100, "sdk not started");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new WindMillError(600101, "placement id is empty");
        }
        return null;
    }
}
