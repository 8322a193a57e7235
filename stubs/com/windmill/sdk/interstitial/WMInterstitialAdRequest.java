package com.windmill.sdk.interstitial;

import java.util.Map;

/** Stand-in for the WindMill SDK: an interstitial request for one placement. */
public class WMInterstitialAdRequest {

    final String placementId;

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
    }
}
