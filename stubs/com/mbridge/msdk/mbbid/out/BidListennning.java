package com.mbridge.msdk.mbbid.out;

// Stand-in for the Mintegral SDK (the name is spelled as the project spells it).
public interface BidListennning {

    void onFailed(String errMsg);

    void onSuccessed(BidResponsed bidResponsed);
}
