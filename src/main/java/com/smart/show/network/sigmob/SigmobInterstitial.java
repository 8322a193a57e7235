/*
 * Interstitial adapter built on the WMInterstitialAd API. The flow matches the full-screen video
 * adapter: cacheInterstitialAd builds a request and an ad bound to the current activity, attaches
 * a listener, loads it and counts a request. Load success and failure go to AgentBridge with the
 * "interstitial" type. Playback events are reported to the caller's callback, to the counters and
 * to AgentBridge. Unlike that adapter, it exposes sortPrice as its interstitial eCPM and keeps the
 * ad reference after showing.
 */
package com.smart.show.network.sigmob;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.sigmob.config.SigmobInitManager;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class SigmobInterstitial implements CacheAdUtil {

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public boolean hasBannerCache() {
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
    public boolean hasMessageCache() {
        return false;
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

    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mPositionName;
    String mAdSid;
    /**
     * Null until showInterstitial runs; every listener call checks for null first.
     */
    InterstitialCallback interstitialCallback;
    /**
     * Replaced on each cacheInterstitialAd call and kept after a show.
     */
    WMInterstitialAd interstitialAd;
    /**
     * Read and written only through the try-cache accessors.
     */
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        String sgAppId = config.optString("platformAppId");
        String sgAppKey = config.optString("sgAppKey");

        SigmobInitManager.init(SdkInfo.getActivity(), sgAppId, sgAppKey);

    }


    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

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
    public double getInterstitialEcpm() {
        // Returns the sortPrice from the latest cacheInterstitialAd call: 0.0 before any call, NaN
        // if the config had no "sortPrice".
        return sortPrice;
    }

    @Override
    public double getRewardVideoEcpm() {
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
    public boolean isBidding() {
        return false;
    }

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
    public void cacheInterstitialAd(JSONObject config) {

        LogInfo.info("in config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // For example, platformCode "sg", adTypeCode "in" and adId "5" give "sg_in_5".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        WMInterstitialAdRequest request = new WMInterstitialAdRequest(adId, SdkManager.getWeixinUserId(), new HashMap<String, String>());

        // Both the constructor here and show below take the activity from SdkInfo, so it must be
        // current at both points.
        interstitialAd = new WMInterstitialAd(SdkInfo.getActivity(), request);
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                LogInfo.info("sigmob interstitial load success");
                // The fill is counted before AgentBridge resets its try-cache state.
                AdOperateManager.getInstance().countFill(mAdSid);
                //合并，成功回调
                AgentBridge.resetTryCache("topOn", "interstitial");
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                // The log line includes the error code, the message and the placement, to help
                // trace failed loads.
                LogInfo.error("sigmob interstitial load fail:" + windMillError.getErrorCode() + ", " + windMillError.getMessage() + ", " + placementId);

                //合并，失败回调
                AgentBridge.cacheAd("topOn", "interstitial");
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                if (interstitialCallback != null) {
                    // The caller receives sortPrice as the show value.
                    interstitialCallback.onAdShow(sortPrice);
                }

                // Uses the position from the latest showInterstitial call.
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

                //合并的展示回调
                AgentBridge.showAdHalfInterstitial(sortPrice);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {

            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClicked();
                }

                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);

                //合并的点击回调
                AgentBridge.clickAdInterstitial();
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                //合并插屏关闭回调
                AgentBridge.cacheAd();
                // Called after the no-argument AgentBridge.cacheAd, so the next cache is requested
                // before the close is reported; the caller is notified last.
                AgentBridge.adClose("interstitial");

                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed();
                }

            }
        });

        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }

        AdOperateManager.getInstance().countRequest(mAdSid);

    }

    @Override
    public boolean hasInterstitialCache() {
        // Relies only on the SDK's isReady, because the reference is not cleared after a show.
        if (interstitialAd != null && interstitialAd.isReady()) {
            return true;
        }
        return false;
    }


    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // Stored before showing so the listener reports against this position. If nothing is
        // ready, callback is never called.
        if (interstitialAd != null && interstitialAd.isReady()) {
            mPositionName = positionName;
            interstitialCallback = callback;
            // The reference is kept, so whether another show can follow depends on what isReady
            // returns after playback.
            interstitialAd.show(SdkInfo.getActivity(), new HashMap<>());
        }
    }
}
