/*
 * Full-screen video adapter for the KS network. cacheInterstitialAd builds a scene from the
 * config, starts an asynchronous load and keeps the first ad returned. showInterstitial attaches a
 * listener, plays the kept ad and drops the reference. The load and playback callbacks share the
 * instance fields for the placement key, sortPrice and the caller's callback, and they report
 * requests, fills, shows and clicks to AdOperateManager and AgentBridge. A load must succeed
 * before hasInterstitialCache turns true and a show can happen; the other formats and the bidding
 * methods are empty or return false or zero.
 */
package com.smart.show.network.ks;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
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

public class KSFullScreenVideo implements CacheAdUtil {

    String mPositionName;
    String adId;
    String platformCode;
    String adTypeCode;
    String mAdSid;
    double sortPrice;
    InterstitialCallback interstitialCallback;
    /**
     * Try-cache flag that the caller sets and reads through setTryCache and getTryCache; the load
     * path here does not touch it.
     */
    boolean mTryCache = false;
    /**
     * Set only by a successful load and cleared as soon as the ad is shown, so a non-null value
     * means one unplayed ad.
     */
    KsFullScreenVideoAd mKsFullScreenVideoAd;

    /**
     * Optional bid payloads for the scene; when both are non-empty, only V1 is applied.
     */
    String mBidResponseV1;
    String mBidResponseV2;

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

    /**
     * Starts a load and returns at once; results arrive later on the listener. Calling it again
     * before the previous load ends overwrites the placement fields that the earlier listener and
     * later events read.
     */
    @Override
    public void cacheInterstitialAd(JSONObject config) {
        LogInfo.info("ks full config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // A missing sortPrice becomes NaN, and that NaN is what onAdShow and showAdInterstitial
        // later receive.
        sortPrice = config.optDouble("sortPrice");
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // 1 = portrait scene, 2 = landscape scene
        int screenOrientation = SdkInfo.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 2;
        // The orientation computed above is 2 for any requested orientation other than exact
        // portrait, for example SCREEN_ORIENTATION_UNSPECIFIED. Long.parseLong throws
        // NumberFormatException for a missing or non-numeric adId, before any request is counted.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adId))
                .setBackUrl("ksad://returnback")
                .screenOrientation(screenOrientation); // 此处传入代码位 ID
        if (!TextUtils.isEmpty(mBidResponseV1)) {
            builder.setBidResponse(mBidResponseV1);
        } else if (!TextUtils.isEmpty(mBidResponseV2)) {
            builder.setBidResponseV2(mBidResponseV2);
        }
        KsScene scene = builder.build();
        System.currentTimeMillis();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogInfo.error("ks full video load fail:" + code + ", " + msg);
                // A load error leads to the same AgentBridge.cacheAd call with "topOn" and
                // "fullScreenVideo" that an empty ad list gets.
                AgentBridge.cacheAd("topOn", "fullScreenVideo");
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {
                // Data-only result: nothing is stored until onFullScreenVideoAdLoad reports that
                // resources are cached.
                LogInfo.info("ks full video 全屏视频广告数据请求成功");
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                LogInfo.info("ks full video 全屏视频广告数据请求且资源缓存成功");
                // Only the first ad is kept. A null or empty list counts as a failed load.
                if (adList != null && adList.size() > 0) {
                    mKsFullScreenVideoAd = adList.get(0);
                    // A fill is counted once per successful load; then AgentBridge resets the
                    // try-cache state for fullScreenVideo.
                    AdOperateManager.getInstance().countFill(mAdSid);
                    AgentBridge.resetTryCache("topOn", "fullScreenVideo");
                } else {
                    AgentBridge.cacheAd("topOn", "fullScreenVideo");
                }
            }
        });
        // Counted right after the load starts and before any listener call, so a request is
        // recorded even when the load later fails.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasInterstitialCache() {
        // True only between a successful load and the next showInterstitial.
        return mKsFullScreenVideoAd != null;
    }

    /**
     * With no ad kept, this does nothing: the callback is neither stored nor invoked.
     */
    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        LogInfo.info("ks full showInterstitial " + mKsFullScreenVideoAd);
        if (mKsFullScreenVideoAd != null) {
            mPositionName = positionName;
            this.interstitialCallback = callback;
            // Set before showing so start, click and dismiss events use this call's callback and
            // positionName.
            setFullScreenVidListener(mKsFullScreenVideoAd);  // 设置视频播放监听
            // Playback is landscape only when the requested orientation is exactly
            // SCREEN_ORIENTATION_LANDSCAPE.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(SdkInfo.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    .build();
            mKsFullScreenVideoAd.showFullScreenVideoAd(SdkInfo.getActivity(), videoPlayConfig);
            // Dropping the reference means each loaded ad is shown once; another
            // cacheInterstitialAd call is needed before the next show.
            mKsFullScreenVideoAd = null;
        }
    }

    /**
     * The listener reads interstitialCallback, mPositionName, mAdSid and sortPrice from the fields
     * at event time, so a later showInterstitial or cacheInterstitialAd call changes what events
     * from this ad report.
     */
    private void setFullScreenVidListener(@NonNull KsFullScreenVideoAd ksFullScreenVideoAd) {
        ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(
                new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (interstitialCallback != null) {
                            interstitialCallback.onAdClicked();
                        }
                        // mPositionName is the positionName given to showInterstitial.
                        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                        AgentBridge.clickAdInterstitial();
                    }

                    @Override
                    public void onPageDismiss() {
                        // Closing calls AgentBridge.cacheAd() before the caller hears onAdClosed.
                        AgentBridge.cacheAd();
                        AgentBridge.adClose("fullScreenVideo");
                        if (interstitialCallback != null) {
                            interstitialCallback.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogInfo.info("ks full video 全屏视频广告播放出错");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogInfo.info("ks full video 全屏视频广告播放完成");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        // Shows are counted when playback starts, not when the page opens, with
                        // sortPrice as the price.
                        if (interstitialCallback != null) {
                            interstitialCallback.onAdShow(sortPrice);
                        }
                        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                        AgentBridge.showAdInterstitial(sortPrice);
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogInfo.info("ks full video 全屏视频广告播放跳过");
                    }
                });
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
        mTryCache = tryCache;
    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    /**
     * Returns 0 whatever sortPrice is.
     */
    @Override
    public double getInterstitialEcpm() {
        return 0;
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
