/*
 * Interstitial adapter for the KS network. cacheInterstitialAd builds a scene from the config's ad
 * id, starts an asynchronous load and keeps the first ad returned. showInterstitial attaches an
 * interaction listener, shows that ad and drops it. The callbacks share the instance fields for
 * the placement key, sortPrice and the caller's callback, and they report requests, fills, shows
 * and clicks to AdOperateManager and AgentBridge. getInterstitialEcpm reports the configured
 * sortPrice; the other formats and the bidding methods are empty or return false or zero.
 */
package com.smart.show.network.ks;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.ks.config.KSInitManager;

import java.util.List;

import org.json.JSONObject;

public class KSInterstitial implements CacheAdUtil {

    String mPositionName;
    String adId;
    String platformCode;
    String adTypeCode;
    String mAdSid;
    double sortPrice;
    InterstitialCallback interstitialCallback;
    /**
     * Try-cache flag owned by the caller; loading and showing here neither read nor change it.
     */
    boolean mTryCache = false;
    /**
     * Non-null only from a successful load until the next show.
     */
    private KsInterstitialAd mKsInterstitialAd;

    @Override
    public void init(JSONObject config) {
        String appId = config.optString("platformAppId");
        KSInitManager.initSDK(SdkInfo.getActivity(), appId);
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
        LogInfo.info("ks inter config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // A missing sortPrice becomes NaN, which getInterstitialEcpm and onAdShow then pass on.
        sortPrice = config.optDouble("sortPrice");
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // No bid response or orientation is applied to this scene. Long.parseLong throws
        // NumberFormatException for a missing or non-numeric adId, so in that case nothing is
        // requested or counted.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).setBackUrl("ksad://returnback").build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        manager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogInfo.error("ks interstitial load fail:" + code + ", " + msg);
                AgentBridge.cacheAd("topOn", "interstitial");
            }

            @Override
            public void onRequestResult(int adNumber) {
                // Only logs the fill count; the ad itself arrives in onInterstitialAdLoad.
                LogInfo.info("ks interstitial 插屏广告请求填充个数 " + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                // A null or empty list leaves the stored ad as it was and makes no AgentBridge
                // call, so hasInterstitialCache keeps its old value.
                if (adList != null && adList.size() > 0) {
                    // A second successful load replaces any ad not yet shown.
                    mKsInterstitialAd = adList.get(0);
                    AdOperateManager.getInstance().countFill(mAdSid);
                    AgentBridge.resetTryCache("", "interstitial");
                }
            }
        });
        // Recorded once per call as soon as the load starts, whether or not it later fills.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasInterstitialCache() {
        return mKsInterstitialAd != null;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // With nothing loaded, the call returns without storing or invoking the callback.
        if (mKsInterstitialAd != null) {
            // The listener reads these fields at event time through KSInterstitial.this, so a
            // newer showInterstitial call redirects events from an ad still on screen.
            mPositionName = positionName;
            this.interstitialCallback = callback;
            // The listener is attached at show time so events use this call's callback and
            // positionName.
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (KSInterstitial.this.interstitialCallback != null) {
                        KSInterstitial.this.interstitialCallback.onAdClicked();
                    }
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    AgentBridge.clickAdInterstitial();
                }

                @Override
                public void onAdShow() {
                    if (KSInterstitial.this.interstitialCallback != null) {
                        KSInterstitial.this.interstitialCallback.onAdShow(sortPrice);
                    }
                    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    // Reported to AgentBridge as a half interstitial, with sortPrice as the price.
                    AgentBridge.showAdHalfInterstitial(sortPrice);
                }

                @Override
                public void onAdClosed() {
                    // Only logs; close handling and the caller's onAdClosed happen in
                    // onPageDismiss.
                    LogInfo.info("ks interstitial 用户点击插屏关闭按钮");

                }

                @Override
                public void onPageDismiss() {
                    // AgentBridge.cacheAd() runs before adClose and before the caller is told the
                    // ad closed.
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("interstitial");
                    if (KSInterstitial.this.interstitialCallback != null) {
                        KSInterstitial.this.interstitialCallback.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogInfo.info("ks interstitial 插屏广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {
                    LogInfo.info("ks interstitial 插屏广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    LogInfo.info("ks interstitial 插屏广告播放开始");
                }

                @Override
                public void onSkippedAd() {
                    LogInfo.info("ks interstitial 插屏广告播放跳过");
                }

            });
            // Plays with sound enabled; no orientation is set here.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(true)
                    .build();
            mKsInterstitialAd.showInterstitialAd(SdkInfo.getActivity(), videoPlayConfig);
            // Each loaded ad is shown at most once; a new cacheInterstitialAd call is needed
            // before hasInterstitialCache is true again.
            mKsInterstitialAd = null;
        }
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
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        this.mTryCache = tryCache;
    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public double getInterstitialEcpm() {
        // Returns 0 before any cacheInterstitialAd call and NaN if sortPrice was missing;
        // otherwise it returns the last configured value, even after the ad was shown.
        return sortPrice;
    }

    @Override
    public void startBidding() {

    }

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

}
