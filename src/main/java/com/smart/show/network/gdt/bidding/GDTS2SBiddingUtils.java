package com.smart.show.network.gdt.bidding;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Server-to-server bidding with the GDT bidding server: token request, win and loss notices.
 */
public class GDTS2SBiddingUtils {

    // The GDT bidding server's URL, set by the host. While it is null a request fails at once.
    public static String serverUrl;

    // onSuccess gets the raw answer: token and seatbid[0].bid[0].price/nurl/lurl.
    public interface RequestTokenCallBack extends BiddingHttp.Callback {
    }

    public static void requestBiddingToken(String bundle, String appName, String appId, String posId,
                                           RequestTokenCallBack callBack) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("bundle", bundle);
        request.put("appName", appName);
        request.put("appId", appId);
        request.put("posId", posId);
        BiddingHttp.post(serverUrl, request, callBack);
    }

    public static void biddingSuccess(String url) {
        BiddingHttp.get(url);
    }

    public static void biddingLoss(String url) {
        BiddingHttp.get(url);
    }
}
