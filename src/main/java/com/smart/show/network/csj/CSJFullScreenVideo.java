/*
 * Wraps the SDK's full-screen video ad as an interstitial source for the mediation layer.
 * cacheInterstitialAd requests an ad, which is stored only when the video-cached callback delivers
 * it; only then does hasInterstitialCache turn true. showInterstitial attaches a listener that
 * relays show, click and close to the caller's callback, AdOperateManager and AgentBridge. It then
 * shows the ad on the current activity and drops the reference, so each cached ad is shown at most
 * once. Load errors hand caching to AgentBridge; other ad types are no-ops.
 */
package com.smart.show.network.csj;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.csj.config.TTAdManagerHolder;

import org.json.JSONObject;

public class CSJFullScreenVideo implements CacheAdUtil {

    /**
     * Non-null only between a completed cache and the next showInterstitial; null means no ad is
     * ready.
     */
    TTFullScreenVideoAd mTTFullScreenVideoAd;
    String mPositionName;
    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mAdSid;
    /**
     * Stored only for the caller through setTryCache and getTryCache.
     */
    boolean mTryCache = false;
    /**
     * Read by the interaction listener when events fire, so it must be set before the ad is shown.
     */
    InterstitialCallback interstitialCallback;


    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public void startBidding() {

    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {
    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }


    @Override
    public void init(JSONObject config) {
        String appId = config.optString("platformAppId");
        TTAdManagerHolder.init(SdkInfo.getActivity(), appId);//config SDK parameters
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
        // Unlike the banner, the position name is not read here; it arrives later through
        // showInterstitial.
        LogInfo.info("csj full config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Same composite counter key as the banner, e.g. "p_b_123" for platformCode "p",
        // adTypeCode "b", adId "123".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(SdkInfo.getActivity());

        // Requests a vertical ad with a 500 by 500 accepted express size and deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogInfo.error("csj full video load fail:" + code + ", " + message);
                // On failure the bridge is asked to cache the full-screen video type from another
                // source.
                AgentBridge.cacheAd("topOn", "fullScreenVideo");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Only logged; the ad is not kept yet, so hasInterstitialCache stays false until
                // the cached callback arrives.
                LogInfo.info("csj full video load success");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogInfo.info("csj full video cache success");
                // Storing the ad here, after caching, makes it ready to show without further
                // loading.
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
                AdOperateManager.getInstance().countFill(mAdSid);
                // Tells the bridge that this ad type filled, so its try-cache state can be reset.
                AgentBridge.resetTryCache("topOn", "fullScreenVideo");
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });

        // Counted once per cacheInterstitialAd call, whatever the load outcome.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasInterstitialCache() {
        return mTTFullScreenVideoAd != null;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // With nothing cached, the call does nothing and the callback is never invoked.
        if (mTTFullScreenVideoAd != null) {
            // Kept in fields because the listener reads them when events fire.
            mPositionName = positionName;
            this.interstitialCallback = callback;
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    // The callback may be null, so every relay is guarded, while the counters and
                    // bridge calls still run.
                    if(interstitialCallback != null){
                        interstitialCallback.onAdShow(sortPrice);
                    }
                    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    AgentBridge.showAdInterstitial(sortPrice);
                }

                @Override
                public void onAdVideoBarClick() {
                    if(interstitialCallback != null){
                        interstitialCallback.onAdClicked();
                    }
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    AgentBridge.clickAdInterstitial();
                }

                @Override
                public void onAdClose() {
                    // On close the bridge is first asked to cache again, then told of the close,
                    // and only then is the caller's callback notified.
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("fullScreenVideo");
                    if(interstitialCallback != null){
                        interstitialCallback.onAdClosed();
                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onSkippedVideo() {
                }
            });
            mTTFullScreenVideoAd.showFullScreenVideoAd(SdkInfo.getActivity());
            // Cleared right after showing starts, so hasInterstitialCache returns false until a
            // new cache completes.
            mTTFullScreenVideoAd = null;
        }
    }

    @Override
    public void showSplash(JSONObject config) {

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
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void destroyBanner() {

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
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        this.mTryCache = tryCache;
    }

}
