/*
 * Loads a rewarded video ad with the ad SDK, keeps it once its video file is cached, and shows it
 * at most once. cacheRewardVideo reads the ad id, platform and type codes and sortPrice from the
 * config, joins them into mAdSid and counts a request; the cached callback later stores the ad,
 * counts a fill and calls AgentBridge.resetTryCache, while a load error hands off to
 * AgentBridge.cacheAd. hasRewardVideoCache is true only between that callback and the next
 * showRewardVideo, which attaches a listener, shows the ad and drops it. The listener forwards
 * show, click, close, completion, playback errors and valid rewards to the caller's callback,
 * AdOperateManager and AgentBridge.
 */
package com.smart.show.network.csj;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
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

public class CSJRewardedVideo implements CacheAdUtil {

    /**
     * Null until the cached callback fires and again after showRewardVideo, so it holds at most
     * one ready ad that has not yet been shown.
     */
    TTRewardVideoAd mTTRewardVideoAd;
    String adId;
    String platformCode;
    String adTypeCode;
    /**
     * From optDouble, so NaN when sortPrice is missing; it is the value reported on show and
     * reward and by getRewardVideoEcpm.
     */
    double sortPrice;
    String mAdSid;
    String mPositionName;
    RewardVideoCallback rewardCallback;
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

    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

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
        return (mTTRewardVideoAd != null);
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        // No cached ad means no show and no callback at all.
        if (mTTRewardVideoAd != null) {
            // The listener methods read these fields at event time.
            mPositionName = positionName;
            rewardCallback = callback;
            //设置广告互动监听回调
            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (rewardCallback != null)
                        rewardCallback.onAdShow(sortPrice);
                    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    // Unlike the interstitial adapter, the show report to AgentBridge also carries
                    // adId and platformCode.
                    AgentBridge.showAdRewardVideo(sortPrice, adId, platformCode);
                }

                @Override
                public void onAdVideoBarClick() {
                    if (rewardCallback != null)
                        rewardCallback.onAdClick();
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    AgentBridge.clickAdRewardVideo();
                }

                @Override
                public void onAdClose() {
                    // The no-argument AgentBridge.cacheAd runs before the close is reported, and
                    // the caller's onAdClose comes last.
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("rewardedVideo");
                    if (rewardCallback != null)
                        rewardCallback.onAdClose();
                }

                @Override
                public void onVideoComplete() {
                    if (rewardCallback != null)
                        rewardCallback.onVideoComplete();
                }

                @Override
                public void onVideoError() {
                    // Playback errors reach the caller as onFail with the fixed code -5.
                    if (rewardCallback != null)
                        rewardCallback.onFail(-5, "csj reward video error");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    //奖励达到时，游戏应该给用户发放奖励
                    if (!isRewardValid) {
                        return;
                    }
                    // Reached only for a valid reward; the caller gets the position name stored at
                    // show time, the fixed string "transId" and sortPrice, then
                    // AgentBridge.showAdRewardVideoEnd gets sortPrice.
                    if (rewardCallback != null)
                        rewardCallback.onReward(mPositionName, "transId", sortPrice);
                    AgentBridge.showAdRewardVideoEnd(sortPrice);
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            mTTRewardVideoAd.showRewardVideoAd(SdkInfo.getActivity());
            // Cleared right after showing so a second call cannot replay this ad; the listener
            // stays attached to the ad object, and a new cacheRewardVideo is needed before the
            // next show.
            mTTRewardVideoAd = null;
        }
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
        return 0;
    }

    @Override
    public double getRewardVideoEcpm() {
        // Returns the configured sortPrice rather than a bid result.
        return sortPrice;
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {
        LogInfo.info("csj rv config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Key for every counter call, e.g. platformCode "a", adTypeCode "b" and adId "42" give
        // "a_b_42".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // Loads through the holder's manager with the application context, not the activity, using
        // the PRELOAD load type.
        TTAdManagerHolder.get().createAdNative(SdkInfo.getActivity().getApplicationContext())
                .loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(adId)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .build(), new TTAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        LogInfo.error("csj reward load fail:" + code + ", " + message);
                        // On failure nothing is stored, so hasRewardVideoCache stays false, and
                        // AgentBridge.cacheAd gets a fixed key with the "rewardedVideo" type.
                        AgentBridge.cacheAd("topOn", "rewardedVideo");
                    }

                    //视频广告素材加载到，如title,视频url等，不包括视频文件
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // The ad passed here is not stored; only onRewardVideoCached(ad) makes it
                        // available.
                        LogInfo.info("csj reward load success");
                    }

                    //视频广告视频素材加载到，视频文件加载完成的回调
                    @Override
                    public void onRewardVideoCached() {

                    }


                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {
                        LogInfo.info("csj reward cache success");
                        mTTRewardVideoAd = ad;
                        AdOperateManager.getInstance().countFill(mAdSid);
                        AgentBridge.resetTryCache("topOn", "rewardedVideo");
                    }
                });
        // Counted as soon as the load starts, whichever callback follows, so fills counted in the
        // cached callback are measured against it.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean getTryCache() {
        // Only kept for the caller through setTryCache and getTryCache.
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
