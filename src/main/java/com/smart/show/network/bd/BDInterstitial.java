/*
 * Loads and shows one Baidu express interstitial ad as a CacheAdUtil adapter, while the banner,
 * message, reward video, splash and bidding members are empty stubs or return false or zero.
 * cacheInterstitialAd reads the ad settings from the config, builds a counting key, creates the ad
 * with its listeners and starts the load. The load listener sets adCacheSuccess once the ad is
 * cached, and on a load failure it hands loading back to AgentBridge. showInterstitial works only
 * after a successful cache, and it stores the position name and callback that the exposure, click
 * and close events use later.
 */
package com.smart.show.network.bd;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.bd.config.BDInitManager;

import org.json.JSONObject;

public class BDInterstitial implements CacheAdUtil {
    /**
     * Replaced on every cacheInterstitialAd call and null before the first one, which is why
     * hasInterstitialCache and showInterstitial check it.
     */
    ExpressInterstitialAd expressInterstitialAd;
    String adId;
    String platformCode;
    String adTypeCode;
    String mAdSid;
    /**
     * Read with optDouble, so a config without sortPrice gives NaN; it is reported as this ad's
     * eCPM and passed to onAdShow.
     */
    double sortPrice;
    /**
     * True only from onAdCacheSuccess until the next show or the next cache request.
     */
    boolean adCacheSuccess;
    /**
     * Set only by showInterstitial, so the show and click counters get null if those events fire
     * before any show.
     */
    String mPositionName;
    InterstitialCallback interstitialCallback;
    /**
     * The agent reads and writes this through getTryCache and setTryCache, and a cache failure
     * sets it.
     */
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        String appId = config.optString("platformAppId");
        BDInitManager.init(SdkInfo.getActivity(), appId);
    }

    @Override
    public void cacheInterstitialAd(final JSONObject config) {
        LogInfo.info("in config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // The key for every counter in this class; for example platformCode "p", adTypeCode "t"
        // and adId "42" give "p_t_42".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // Cleared before the new ad is created so an earlier load cannot report the new ad as
        // ready.
        adCacheSuccess = false;
        expressInterstitialAd = new ExpressInterstitialAd(SdkInfo.getActivity(), adId);
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                LogInfo.info("baidu interstitial cache success");
                // A fill is counted when the ad loads, even if caching it fails later.
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("topOn", "interstitial");
            }

            @Override
            public void onAdCacheSuccess() {
                adCacheSuccess = true;
            }

            @Override
            public void onAdCacheFailed() {
                // onADLoaded has cleared the try flags, so this position is marked tried again
                // before the load falls back to the next one.
                mTryCache = true;
                AgentBridge.cacheAd("topOn", "interstitial");
            }

            @Override
            public void onAdFailed(int errorCode, String message) {
                LogInfo.error("csj interstitial load fail:" + errorCode + ", " + message);
                // Both error and no-ad pass the same pair to AgentBridge.cacheAd, the same call
                // onAdCacheFailed uses to fall back.
                AgentBridge.cacheAd("topOn", "interstitial");
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                LogInfo.error("csj interstitial load noAd:" + errorCode + ", " + message);
                AgentBridge.cacheAd("topOn", "interstitial");
            }

            @Override
            public void onADExposed() {
                // The callback stays null until showInterstitial has stored one.
                if (null != interstitialCallback) {
                    interstitialCallback.onAdShow(sortPrice);
                }
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                AgentBridge.showAdHalfInterstitial(sortPrice);
            }

            @Override
            public void onAdClose() {
                // A new cache is requested before the close is reported, so the next ad starts
                // loading right away.
                AgentBridge.cacheAd();
                AgentBridge.adClose("interstitial");
                if (null != interstitialCallback) {
                    interstitialCallback.onAdClosed();
                }
            }

            @Override
            public void onAdClick() {
                if (null != interstitialCallback) {
                    interstitialCallback.onAdClicked();
                }
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                AgentBridge.clickAdInterstitial();
            }
            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onADExposureFailed() {

            }

        });
        expressInterstitialAd.setDownloadListener(new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {

            }

            @Override
            public void adDownloadWindowClose() {

            }

            @Override
            public void onADPermissionShow() {

            }

            @Override
            public void onADPrivacyClick() {

            }

            @Override
            public void onADPermissionClose() {

            }

            @Override
            public void onADPrivacyClose() {

            }
        });

        /**
         * 设置下载框的显示样式---true下载框采用覆盖形式显示，false下载框采用嵌入形式
         * */
        expressInterstitialAd.setDialogFrame(false);

        expressInterstitialAd.setBidFloor(100);
        expressInterstitialAd.load();
        // The request is counted as soon as load is started, whatever the outcome.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasBannerCache() {
        // Banner, message, reward video and splash are not served here: the has methods return
        // false and the others do nothing.
        return false;
    }

    @Override
    public void cacheBanner(JSONObject config) {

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
    public void destroyMessageAd() {

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public boolean hasInterstitialCache() {
        // Ready only when an ad exists and its cache callback has fired.
        return expressInterstitialAd != null && adCacheSuccess;
    }

    @Override
    public void showInterstitial(String positionName,final InterstitialCallback callback) {
        // If the ad is not ready, the call does nothing and the callback is never invoked.
        if(expressInterstitialAd != null && adCacheSuccess){
            this.mPositionName = positionName;
            interstitialCallback = callback;
            expressInterstitialAd.show();
            // Cleared right after show so the same ad is not shown twice; hasInterstitialCache
            // stays false until the next cache succeeds.
            adCacheSuccess = false;
        }
    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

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
    public boolean getTryShow() {
        // The try-show state is not tracked here, so this always returns false and the setter
        // ignores its argument.
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public boolean needBidding() {
        // Because this returns false, the fixed sortPrice from the config serves as the price, and
        // the bid and fetch eCPM getters return 0.
        return false;
    }

    @Override
    public double getInterstitialEcpm() {
        return sortPrice;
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
    public double getRewardVideoEcpm(){
        return 0;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    /**
     * The bidding hooks do nothing, since this adapter does not bid.
     */
    @Override
    public void startBidding() {

    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

}
