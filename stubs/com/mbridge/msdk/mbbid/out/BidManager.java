package com.mbridge.msdk.mbbid.out;

import android.text.TextUtils;

import com.mbridge.msdk.MBStandIn;

// Stand-in for the Mintegral SDK: a bid answers with a token and the price set in BidManager.price.
public class BidManager {

    // The bid price as the SDK reports it (a decimal string such as "1.5"), set by the host or a
    // test; while it is null or empty every bid fails.
    public static String price;

    private static int sBids;

    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        String error = MBStandIn.requestError(unitId);
        String bidPrice = price;
        String token = "mtg-bid-" + unitId + "-" + (++sBids);
        MBStandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onFailed(error);
            } else if (TextUtils.isEmpty(bidPrice)) {
                listener.onFailed("code 1005: no bid price");
            } else {
                listener.onSuccessed(new BidResponsed(token, bidPrice));
            }
        });
    }
}
