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

    /** Loads answer only after a start with a non-empty app id. */
    public boolean isStarted() {
        return !TextUtils.isEmpty(appId);
    }
}
