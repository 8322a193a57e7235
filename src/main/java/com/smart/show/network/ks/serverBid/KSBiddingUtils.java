package com.smart.show.network.ks.serverBid;

import android.content.Context;

import com.smart.show.network.gdt.bidding.BiddingHttp;

import java.util.Collections;

/**
 * Server-to-server bidding with the Kuaishou bidding server: bid response fetch, win and loss
 * notices.
 */
public class KSBiddingUtils {

    // The KS bidding server's URL, set by the host. While it is null a fetch fails at once.
    public static String serverUrl;

    // onSuccess gets the raw BidResponse JSON, which the adapter also hands to the KS SDK.
    public interface FetchResponseCallback extends BiddingHttp.Callback {
    }

    /**
     * Posts a BidRequest for one ad of the slot. v2 says the answer is meant for
     * KsScene.Builder.setBidResponseV2; KSRewardedVideo passes false and keeps the answer as its V1
     * response. BidRequest has no field for it, so both forms send the same request.
     */
    public static void fetchBidResponse(Context context, long posId, String token, boolean v2,
                                        FetchResponseCallback callback) {
        BidRequest.AdImpInfo imp = new BidRequest.AdImpInfo();
        imp.posId = posId;
        imp.adCount = 1;
        BidRequest request = new BidRequest();
        request.sdkToken = token;
        request.adImpInfos = Collections.singletonList(imp);
        BiddingHttp.post(serverUrl, request, callback);
    }

    public static void biddingSuccess(String url) {
        BiddingHttp.get(url);
    }

    public static void biddingLoss(String url) {
        BiddingHttp.get(url);
    }
}
