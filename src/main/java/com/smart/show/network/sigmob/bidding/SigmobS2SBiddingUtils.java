package com.smart.show.network.sigmob.bidding;

import com.smart.show.network.gdt.bidding.BiddingHttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Server-to-server bidding with the Sigmob bidding server: token request, win and loss notices.
 */
public class SigmobS2SBiddingUtils {

    // The Sigmob bidding server's URL, set by the host. While it is null a request fails at once.
    public static String serverUrl;

    // onSuccess gets the raw answer: bidid and seatbid[0].bid[0].price/nurl/lurl.
    public interface RequestTokenCallBack extends BiddingHttp.Callback {
    }

    public static void requestBiddingToken(String appId, String placementId, String sdkToken,
                                           RequestTokenCallBack callBack) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("appId", appId);
        request.put("placementId", placementId);
        request.put("sdkToken", sdkToken);
        BiddingHttp.post(serverUrl, request, callBack);
    }

    public static void biddingSuccess(String url) {
        BiddingHttp.get(url);
    }

    public static void biddingLoss(String url) {
        BiddingHttp.get(url);
    }
}
