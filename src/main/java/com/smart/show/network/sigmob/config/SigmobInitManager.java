package com.smart.show.network.sigmob.config;

import android.content.Context;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.windmill.sdk.WindMillAd;

public class SigmobInitManager {

    private static boolean sInit;

    public static void init(Context context, String appId, String appKey) {
        doInit(context, appId, appKey);
    }

    //只初始化一次
    private static void doInit(Context context, String appId, String appKey) {
        // Starts both SDKs once: WindAds for rewarded and full-screen video, WindMill for
        // interstitial and banner. Later calls are ignored.
        if (!sInit) {
            WindAds.sharedAds().startWithOptions(context, new WindAdOptions(appId, appKey));
            WindMillAd.sharedAds().startWithAppId(context, appId);
            sInit = true;
        }
    }
}
