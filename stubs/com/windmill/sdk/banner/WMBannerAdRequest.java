package com.windmill.sdk.banner;

import java.util.Map;

/** Stand-in for the WindMill SDK: a banner request for one placement. */
public class WMBannerAdRequest {

    final String placementId;

    public WMBannerAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
    }
}
