package com.mbridge.msdk.mbbid.out;

// Stand-in for the Mintegral SDK: the reason a bid lost, logged by BidResponsed.sendLossNotice.
public class BidLossCode {

    final String reason;

    private BidLossCode(String reason) {
        this.reason = reason;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode("bid price not highest");
    }
}
