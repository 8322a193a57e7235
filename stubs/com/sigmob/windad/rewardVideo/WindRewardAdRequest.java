package com.sigmob.windad.rewardVideo;

import java.util.Map;

/** Stand-in for the Sigmob SDK: a rewarded-video request for one placement. */
public class WindRewardAdRequest {

    final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
