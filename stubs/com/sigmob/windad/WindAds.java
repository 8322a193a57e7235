package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/** Stand-in for the Sigmob SDK: the singleton that is started with the app id and gives the SDK token. */
public class WindAds {

    private static final WindAds INSTANCE = new WindAds();

    private String appId;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        appId = options.appId;
        Log.i("WindAds", "start, appId=" + appId);
    }

    /** Loads answer only after a start with a non-empty app id. */
    public boolean isStarted() {
        return !TextUtils.isEmpty(appId);
    }

    public String getSDKToken() {
        return "sigmob_sdk_token_" + appId;
    }
}
