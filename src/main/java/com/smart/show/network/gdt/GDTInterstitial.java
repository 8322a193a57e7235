/*
 * Wraps the SDK's unified interstitial ad as one cacheable ad slot for the mediation layer.
 * cacheInterstitialAd reads the slot config, builds the mAdSid key and creates a new ad object
 * whose listener reports fill, show, click and close to AdOperateManager and AgentBridge. The
 * caller should check hasInterstitialCache before showInterstitial. showInterstitial stores the
 * position name and callback that the listener reads later, then drops the ad reference. The other
 * ad formats are answered with empty bodies, false or zero.
 */
package com.smart.show.network.gdt;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.smart.show.network.gdt.config.GDTInitManager;

import org.json.JSONObject;

public class GDTInterstitial implements CacheAdUtil {

    // 插屏视频
    UnifiedInterstitialAD unifiedInterstitialAD;
    /**
     * Stays null until showInterstitial runs, and the caller may pass null, which is why every
     * listener callback checks it first.
     */
    InterstitialCallback interstitialCallback;

    String adId;
    String platformCode;
    String adTypeCode;
    /**
     * Read with optDouble, so a missing "sortPrice" becomes NaN; it is returned as the
     * interstitial eCPM and passed on show.
     */
    double sortPrice;
    /**
     * Key "platformCode_adTypeCode_adId" used by every AdOperateManager counter.
     */
    String mAdSid;

    /**
     * Only stored and returned here; the mediation caller reads and writes it through getTryCache
     * and setTryCache.
     */
    boolean mTryCache = false;
    String mPositionName;

    @Override
    public void init(JSONObject config) {
        String platformAppId = config.optString("platformAppId");
        // A missing "platformAppId" reaches GDTInitManager as an empty string, since optString
        // never returns null.
        GDTInitManager.init(SdkInfo.getActivity(), platformAppId);
    }

    public GDTInterstitial() {
    }

    @Override
    public void startBidding() {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }


    /**
     * 加载缓存式插屏
     */
    @Override
    public void cacheInterstitialAd(JSONObject config) {
        LogInfo.info("gdt inter config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");

        // For example, platformCode "p1", adTypeCode "2" and adId "55" give "p1_2_55".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        // Each call builds a fresh ad object and replaces any earlier one, so an ad loaded but
        // never shown is dropped.
        unifiedInterstitialAD = new UnifiedInterstitialAD(SdkInfo.getActivity(), adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogInfo.info("gdt interstitial load success");
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("topOn", "interstitial");
            }

            @Override
            public void onVideoCached() {
                LogInfo.info("gdt interstitial cache success");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogInfo.error("gdt interstitial load fail:" + adError.getErrorCode() + ", " + adError.getErrorMsg());
                // A failed load asks AgentBridge to cache the "topOn" interstitial instead.
                AgentBridge.cacheAd("topOn", "interstitial");
            }

            @Override
            public void onADOpened() {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdShow(sortPrice);
                }
                // Counts the show under the position name that showInterstitial stored just before
                // calling show.
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                AgentBridge.showAdHalfInterstitial(sortPrice);
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClicked();
                }
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                AgentBridge.clickAdInterstitial();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Starts a new round of caching and reports the close before notifying the
                // caller's callback.
                AgentBridge.cacheAd();
                AgentBridge.adClose("interstitial");
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        unifiedInterstitialAD.loadAD();
        // The request is counted as soon as loadAD is called, whether the load later fills or
        // fails.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public double getInterstitialEcpm() {
        return sortPrice;
    }

    @Override
    public boolean hasInterstitialCache() {
        // True only when an ad object exists and the SDK still reports it valid; after a show the
        // reference is null, so this stays false until the next cacheInterstitialAd.
        return unifiedInterstitialAD != null && unifiedInterstitialAD.isValid();
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, final InterstitialCallback callback) {
        // With no valid ad the call does nothing, and the callback is never invoked.
        if (unifiedInterstitialAD != null && unifiedInterstitialAD.isValid()) {
            this.mPositionName = positionName;
            interstitialCallback = callback;
            unifiedInterstitialAD.show();
            // Dropping the reference keeps the same ad from being shown twice; the listener still
            // reaches this instance's fields for the later open, click and close events.
            unifiedInterstitialAD = null;
        }
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public void cacheMessageAd(JSONObject config) {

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
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public double getRewardVideoEcpm() {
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
    public double getFetchEcpm() {
        return 0;
    }
}
