package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.MBStandIn;

// Stand-in for the Mintegral SDK: rewarded video loaded from a BidManager token.
public class MBBidRewardVideoHandler {

    private final RewardVideoAd ad;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        ad = new RewardVideoAd(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        ad.setListener(listener);
    }

    /**
     * Any non-empty token loads here, while the real SDK loads the ad that the bid token names.
     */
    public void loadFromBid(String bidToken) {
        Log.i(MBStandIn.TAG, "loadFromBid unit " + ad.unitId + ", token " + bidToken);
        String error = MBStandIn.requestError(ad.unitId);
        if (error == null && TextUtils.isEmpty(bidToken)) {
            error = "code 1004: empty bid token";
        }
        ad.load(error);
    }

    public boolean isBidReady() {
        return ad.isReady();
    }

    public void showFromBid() {
        ad.show();
    }
}
