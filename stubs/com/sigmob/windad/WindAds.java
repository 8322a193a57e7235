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

    /** Why a load of this placement fails, or null: loads answer only after a start with a non-empty app id. */
    public WindAdError loadError(String placementId) {
        if (TextUtils.isEmpty(appId)) {
            return new WindAdError(600100, "sdk not started");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new WindAdError(600101, "placement id is empty");
        }
        return null;
    }

    /** A token only after a start with a non-empty app id, as loads require; else empty. */
    public String getSDKToken() {
        return TextUtils.isEmpty(appId) ? "" : "sigmob_sdk_token_" + appId;
    }
}
