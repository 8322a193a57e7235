package com.sigmob.windad.interstitial;

import java.util.Map;

/** Stand-in for the Sigmob SDK: a full-screen video request for one placement. */
public class WindInterstitialAdRequest {

    final String placementId;

    public WindInterstitialAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
    }
}
