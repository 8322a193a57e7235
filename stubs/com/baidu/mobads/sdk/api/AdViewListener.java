package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

/** Stand-in for the Baidu SDK: the banner view's listener. */
public interface AdViewListener {
    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
