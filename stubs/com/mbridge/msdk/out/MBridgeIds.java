package com.mbridge.msdk.out;

// Stand-in for the Mintegral SDK: the ids an answer is about.
public class MBridgeIds {

    private final String placementId;

    public MBridgeIds(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
