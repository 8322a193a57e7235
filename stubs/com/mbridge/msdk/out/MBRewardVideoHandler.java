package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBStandIn;

// Stand-in for the Mintegral SDK: rewarded video without bidding.
public class MBRewardVideoHandler {

    private final RewardVideoAd ad;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ad = new RewardVideoAd(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        ad.setListener(listener);
    }

    /**
     * Nothing is fetched, unlike Mintegral: the load succeeds once the SDK is started.
     */
    public void load() {
        ad.load(MBStandIn.requestError(ad.unitId));
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void show() {
        ad.show();
    }
}
