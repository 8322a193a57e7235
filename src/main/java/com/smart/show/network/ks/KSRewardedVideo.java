/*
 * Connects the ks ad SDK to the CacheAdUtil interface, and only rewarded video is supported. init
 * stores the bidding mode and ad id and starts the SDK. In bidding mode, startBidding fetches a
 * bid response with its eCPM and notice URLs, and the result is then reported through
 * biddingSuccess or biddingFail. cacheRewardVideo loads one ad, passing any stored bid response
 * along. showRewardVideo plays that ad once, sending its events to the caller's callback and to
 * the AgentBridge and AdOperateManager counters; the load, close and loss handlers reset the
 * shared bid fields.
 */
package com.smart.show.network.ks;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInnerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.ks.config.KSInitManager;
import com.smart.show.network.ks.serverBid.BidResponse;
import com.smart.show.network.ks.serverBid.KSBiddingUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KSRewardedVideo implements CacheAdUtil {
    RewardVideoCallback rewardCallback;
    KsRewardVideoAd rewardVideoAd;
    /**
     * Price reported on show and reward and returned as the reward video eCPM. In bidding mode it
     * is mBidEcpm divided by 100, so an ecpm of 1500 gives 15.
     */
    double sortPrice;
    /**
     * Set by biddingSuccess, and cleared when the ad page is dismissed and by biddingFail.
     */
    double mBidEcpm;
    String adId;
    String adTypeCode;
    String lossNoticeUrl;
    /**
     * Only the value 1 enables bidding. init overwrites this default, and optInt yields 0 for a
     * missing key, which disables bidding.
     */
    int ksHeadBidding = 2;

    boolean mTryCache = false;
    /**
     * When non-empty, this is passed to the load scene ahead of mBidResponseV2, and needBidding
     * returns false while it is set.
     */
    private String mBidResponseV1;
    private String mBidResponseV2;
    String winNoticeUrl;
    /**
     * Holds the eCPM of the first bid in the fetched response. It is 0 when no bid was parsed and
     * is reset once a load finishes.
     */
    double mFetchEcpm;
    String platformCode;
    /**
     * Key for the AdOperateManager counters, built as platformCode_adTypeCode_adId; for example
     * "p", "t" and "42" give "p_t_42".
     */
    String mAdSid;
    String mPositionName;

    @Override
    public void init(JSONObject config) {
        // adId is later parsed with Long.parseLong in cacheRewardVideo and startBidding, which
        // throws NumberFormatException if it is empty or not numeric.
        String appId = config.optString("platformAppId");
        ksHeadBidding = config.optInt("ksHeadBidding");
        adId = config.optString("adId");
        KSInitManager.initSDK(SdkInfo.getActivity(), appId);
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {
        LogInfo.info("ks reward config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // In bidding mode the price comes from the last biddingSuccess, so it is 0 if that has not
        // run. Otherwise optDouble returns NaN when the key is absent.
        if (isBidding()) {
            sortPrice = mBidEcpm / 100;
        } else {
            sortPrice = config.optDouble("sortPrice");
        }
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        // Any requested orientation other than portrait, including unspecified, maps to 2.
        int orientation = SdkInfo.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 2;
        Map<String, String> map = new HashMap<>();
        map.put("thirdUserId", SdkManager.getWeixinUserId());
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adId))
                .setBackUrl("ksad://returnback")
                .screenOrientation(orientation)
                .rewardCallbackExtraData(map);
        LogInfo.info("mBidResponseV1:" + mBidResponseV1);
        LogInfo.info("mBidResponseV2:" + mBidResponseV2);
        // The V1 response takes precedence, V2 is used only when V1 is empty, and with neither set
        // the scene loads without a bid response.
        if (!TextUtils.isEmpty(mBidResponseV1)) {
            builder.setBidResponse(mBidResponseV1);
        } else if (!TextUtils.isEmpty(mBidResponseV2)) {
            builder.setBidResponseV2(mBidResponseV2);
        }
        KsScene scene = builder.build();
        // The load finishes asynchronously, and both outcomes clear mBidResponseV1 and mFetchEcpm
        // so a used bid is not sent again and needBidding asks for a new one.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogInfo.error("ks reward load fail:" + code + ", " + msg);
                AgentBridge.cacheAd("", "rewardedVideo");
                mBidResponseV1 = null;
                mFetchEcpm = 0;
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                LogInfo.info("ks reward result success");
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                LogInfo.info("ks reward cache success");
                // A null or empty list leaves rewardVideoAd as it was and counts as a failed load.
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is kept.
                    rewardVideoAd = list.get(0);
                    AdOperateManager.getInstance().countFill(mAdSid);
                    AgentBridge.resetTryCache("topOn", "rewardedVideo");
                } else {
                    AgentBridge.cacheAd("", "rewardedVideo");
                }
                mBidResponseV1 = null;
                mFetchEcpm = 0;

            }
        });
        // The request is counted right after the load is started, before either listener method
        // runs.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasRewardVideoCache() {
        return rewardVideoAd != null;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        // Nothing happens and no callback fires when no ad is cached.
        if (rewardVideoAd != null) {
            mPositionName = positionName;
            rewardCallback = callback;
            // The listener is attached before showing, so play events reach the callback stored
            // just above.
            setRewardListener(rewardVideoAd);
            // Landscape playback is requested only when the activity asks for exactly
            // SCREEN_ORIENTATION_LANDSCAPE, and any other orientation passes false.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig
                    .Builder()
                    .showLandscape(SdkInfo.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    .build();
            rewardVideoAd.showRewardVideoAd(SdkInfo.getActivity(), videoPlayConfig);
            // Clearing the field makes hasRewardVideoCache false, so this ad cannot be shown again
            // and a new cacheRewardVideo call is needed.
            rewardVideoAd = null;
        }
    }

    /**
     * The listeners read rewardCallback, mPositionName and sortPrice when each event fires, not
     * when they are attached.
     */
    private void setRewardListener(@NonNull KsRewardVideoAd rewardVideoAd) {
        rewardVideoAd.setInnerAdInteractionListener(new KsInnerAd.KsInnerAdInteractionListener() {
            @Override
            public void onAdShow(KsInnerAd ad) {

            }

            @Override
            public void onAdClicked(KsInnerAd ad) {

            }
        });
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                // On close, the bridge is asked to cache again and told of the close before the
                // caller hears of it. The bid response and bid eCPM are then cleared so the next
                // load needs a fresh bid.
                AgentBridge.cacheAd();
                AgentBridge.adClose("rewardedVideo");
                if (rewardCallback != null) {
                    rewardCallback.onAdClose();
                }
                mBidResponseV1 = null;
                mBidEcpm = 0;
            }

            @Override
            public void onVideoPlayEnd() {
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                if (rewardCallback != null) {
                    // A play error reaches the caller as onFail with code -5, and nothing is
                    // re-cached here.
                    rewardCallback.onFail(-5, "ks video error");
                }
            }

            @Override
            public void onVideoPlayStart() {
                if (rewardCallback != null) {
                    rewardCallback.onAdShow(sortPrice);
                }
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                AgentBridge.showAdRewardVideo(sortPrice, adId, platformCode);
            }

            @Override
            public void onVideoSkipToEnd(long duration) {

            }

            @Override
            public void onRewardVerify() {
                if (rewardCallback != null) {
                    // The transaction id passed to the caller is always the literal "transId".
                    rewardCallback.onReward(mPositionName, "transId", sortPrice);
                }
                AgentBridge.showAdRewardVideoEnd(sortPrice);
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

            }

            @Override
            public void onExtraRewardVerify(int rewardType) {

            }

            @Override
            public void onAdClicked() {
                if (rewardCallback != null) {
                    rewardCallback.onAdClick();
                }
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                AgentBridge.clickAdRewardVideo();
            }
        });
    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public double getRewardVideoEcpm() {
        return sortPrice;
    }

    @Override
    public boolean isBidding() {
        return ksHeadBidding == 1;
    }

    @Override
    public void startBidding() {
        // Earlier bid state is cleared first, and the token comes from a scene built only from the
        // ad id. AgentBridge.fetchBidResponse("ks", true) runs on both success and failure, so the
        // bridge is notified either way.
        LogInfo.info("ks start bidding...");
        mBidResponseV1 = null;
        mFetchEcpm = 0;
        mBidResponseV2 = null;
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        String bidRequestToken = KsAdSDK.getLoadManager().getBidRequestToken(scene);
        KSBiddingUtils.fetchBidResponse(
                SdkInfo.getActivity(),
                Long.parseLong(adId),
                bidRequestToken,
                false,
                new KSBiddingUtils.FetchResponseCallback() {
                    @Override
                    public void onSuccess(String bidResponse) {
                        mBidResponseV1 = bidResponse;
                        if (!TextUtils.isEmpty(mBidResponseV1)) {
                            BidResponse response = new Gson().fromJson(mBidResponseV1, BidResponse.class);
                            // With no bids in the response, mFetchEcpm stays 0 and the earlier
                            // notice URLs are kept, while mBidResponseV1 stays set.
                            if (response != null && response.adBids != null && response.adBids.size() > 0) {
                                mFetchEcpm = response.adBids.get(0).ecpm;
                                LogInfo.info("ks fetch ecpm " + mFetchEcpm);
                                winNoticeUrl = response.adBids.get(0).winNoticeUrl;
                                lossNoticeUrl = response.adBids.get(0).lossNoticeUrl;
                            }
                        }
                        AgentBridge.fetchBidResponse("ks", true);
                    }

                    @Override
                    public void onFail(String error) {
                        LogInfo.info("ks reward fetch bid response fail:" + error);
                        AgentBridge.fetchBidResponse("ks", true);
                    }
                });
    }

    @Override
    public double getBidEcpm() {
        return mBidEcpm;
    }

    @Override
    public double getFetchEcpm() {
        return mFetchEcpm;
    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {
        // With ecpm 1500 and secondPrice 1200, sortPrice becomes 15 and the URL placeholders
        // receive "1500.0" and "1200.0", because doubles are concatenated into text.
        mBidEcpm = ecpm;
        sortPrice = ecpm / 100;
        if (!TextUtils.isEmpty(winNoticeUrl)) {
            String noticeUrl = winNoticeUrl.replace("${WIN_PRICE}", ecpm + "");
            noticeUrl = noticeUrl.replace("__LOSS_PR__", secondPrice + "");
            KSBiddingUtils.biddingSuccess(noticeUrl);
        }
    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {
        // Winning networks other than csj, ylh and baidu are reported as "other"
        String winAdnName = "other";
        if ("csj".equals(winPlatformCode)) {
            winAdnName = "chuanshanjia";
        } else if ("ylh".equals(winPlatformCode)) {
            winAdnName = "guangdiantong";
        } else if ("baidu".equals(winPlatformCode)) {
            winAdnName = "baidu";
        }
        // For "ylh" and winEcpm 2000, the URL gets "2000.0", type "2" and name "guangdiantong".
        // All bid fields are then cleared whether or not a URL was present.
        if (!TextUtils.isEmpty(lossNoticeUrl)) {
            String noticeUrl = lossNoticeUrl.replace("${WIN_PRICE}", winEcpm + "");
            noticeUrl = noticeUrl.replace("__ADN_TYPE__", "2");
            noticeUrl = noticeUrl.replace("__ADN_NAME__", winAdnName + "");
            KSBiddingUtils.biddingLoss(noticeUrl);
        }
        mBidResponseV1 = null;
        mBidResponseV2 = null;
        mFetchEcpm = 0;
        mBidEcpm = 0;
    }

    @Override
    public boolean needBidding() {
        // True before the first bid and again after a load finishes, the page is dismissed or a
        // loss clears mBidResponseV1.
        return TextUtils.isEmpty(mBidResponseV1);
    }

    //interstitial
    @Override
    public void cacheInterstitialAd(JSONObject config) {

    }

    /**
     * The interstitial, splash, message and banner methods do nothing, report no cache and return
     * an eCPM of 0.
     */
    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public boolean getTryShow() {
        // Always false, and setTryShow ignores its argument.
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }
}
