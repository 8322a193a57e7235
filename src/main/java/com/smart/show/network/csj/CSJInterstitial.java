/*
 * Loads a full-screen video ad with the ad SDK, keeps it once its video is cached, and shows it at
 * most once. cacheInterstitialAd reads the ad id, platform and type codes and sortPrice from the
 * config, joins them into the mAdSid key and counts a request in AdOperateManager. The SDK answers
 * asynchronously, and only the cached callback stores the ad, counts a fill and calls
 * AgentBridge.resetTryCache. hasInterstitialCache is true only between that callback and the next
 * showInterstitial, which attaches an event listener, shows the ad and drops it. Show, click and
 * close events go to the caller's callback, AdOperateManager and AgentBridge.
 */
package com.smart.show.network.csj;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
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

public class CSJInterstitial implements CacheAdUtil {

    /**
     * Set only by the cached-video callback and cleared by showInterstitial right after showing,
     * so null means no ad is ready and each loaded ad is shown at most once.
     */
    TTFullScreenVideoAd mTTFullScreenVideoAd;
    String adId;
    String platformCode;
    String adTypeCode;
    /**
     * Read with optDouble, so a missing or non-numeric sortPrice becomes NaN; it is passed to
     * onAdShow and AgentBridge on show and returned by getInterstitialEcpm.
     */
    double sortPrice;
    String mAdSid;
    String mPositionName;
    InterstitialCallback interstitialCallback;
    /**
     * Only stored and returned through setTryCache and getTryCache; no other method here reads it.
     */
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        String appid = config.optString("platformAppId");
        TTAdManagerHolder.init(SdkInfo.getActivity(), appid);
    }

    @Override
    public void startBidding() {

    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
        LogInfo.info("csj inter config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Key for every counter call, e.g. platformCode "a", adTypeCode "b" and adId "42" give
        // "a_b_42".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        TTAdSdk.getAdManager().createAdNative(SdkInfo.getActivity())
                .loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .build(), new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogInfo.error("csj interstitial load fail:" + code + ", " + message);
                        // No ad is stored on failure, so hasInterstitialCache stays false;
                        // AgentBridge.cacheAd is handed a fixed key with the "interstitial" type
                        // instead.
                        AgentBridge.cacheAd("topOn", "interstitial");
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // Material only; the ad passed here is not kept, because only
                        // onFullScreenVideoCached(ad) stores it.
                        LogInfo.info("csj interstitial load success");
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        LogInfo.info("csj interstitial cache success");
                        // The qualified this targets the outer field from inside the anonymous
                        // listener; from here on hasInterstitialCache is true.
                        CSJInterstitial.this.mTTFullScreenVideoAd = ad;
                        AdOperateManager.getInstance().countFill(mAdSid);
                        AgentBridge.resetTryCache("topOn", "interstitial");
                    }
                });
        // Counted once the load is started, whatever callback follows, so the fill counted in the
        // cached callback can be compared against it.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return (mTTFullScreenVideoAd != null);
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // Without a cached ad the call returns silently and the callback never fires.
        if (mTTFullScreenVideoAd != null) {
            // The listener below reads these fields when events arrive, not when it is created.
            mPositionName = positionName;
            interstitialCallback = callback;
            //设置广告互动监听回调
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (interstitialCallback != null)
                        interstitialCallback.onAdShow(sortPrice);
                    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    AgentBridge.showAdHalfInterstitial(sortPrice);
                }

                @Override
                public void onAdVideoBarClick() {
                    if (interstitialCallback != null)
                        interstitialCallback.onAdClicked();
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    AgentBridge.clickAdInterstitial();
                }

                @Override
                public void onAdClose() {
                    // Calls the no-argument AgentBridge.cacheAd before reporting the close, then
                    // notifies the caller last.
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("interstitial");
                    if (interstitialCallback != null)
                        interstitialCallback.onAdClosed();
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onSkippedVideo() {

                }
            });
            mTTFullScreenVideoAd.showFullScreenVideoAd(SdkInfo.getActivity());
            // Cleared after showing so a repeated call does nothing; the listener stays on the ad
            // object itself, and a fresh cacheInterstitialAd is needed before the next show.
            mTTFullScreenVideoAd = null;
        }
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
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public double getInterstitialEcpm() {
        // Reports the configured sortPrice rather than any bid result.
        return sortPrice;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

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
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public void showSplash(JSONObject config) {

    }
}
