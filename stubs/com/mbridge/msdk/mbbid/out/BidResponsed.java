package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.MBStandIn;

// Stand-in for the Mintegral SDK: a won bid; win and loss notices are logged.
public class BidResponsed {

    private final String bidToken;
    private final String price;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Only logged here, while the real Mintegral SDK sends win and loss notices to its servers.
     */
    public void sendWinNotice(Context context) {
        Log.i(MBStandIn.TAG, "win notice: token " + bidToken + ", price " + price);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        Log.i(MBStandIn.TAG, "loss notice: token " + bidToken + ", price " + price + ", " + code.reason);
    }
}
