/*
 * Wraps a Baidu FullScreenVideoAd as an interstitial source behind CacheAdUtil.
 * cacheInterstitialAd reads the slot fields, builds the ad with a listener, sets a bid floor,
 * starts loading and counts a request. hasInterstitialCache is true only while that ad exists and
 * reports isReady. showInterstitial stores the position and callback, shows the ad and drops the
 * reference, so each loaded ad is shown at most once and a new cache call is needed before the
 * next show. Listener events update AdOperateManager counters under mAdSid and notify the stored
 * callback and AgentBridge. Both close and load failure ask AgentBridge to cache again.
 */
package com.smart.show.network.bd;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RequestParameters;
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

public class BDFullScreenVideo implements CacheAdUtil {

    String mAdSid;
    /**
     * Changed only through setTryCache and read only through getTryCache.
     */
    boolean mTryCache = false;
    String adTypeCode, adId, mPositionName, platformCode;
    double sortPrice;
    /**
     * Null before the first cacheInterstitialAd and again after each show.
     */
    FullScreenVideoAd mFullScreenVideoAd;
    /**
     * Set in showInterstitial. The listener checks it for null because it is unset until the first
     * show.
     */
    InterstitialCallback interstitialCallback;

    @Override
    public void init(JSONObject config) {
        String appId = config.optString("platformAppId");
        BDInitManager.init(SdkInfo.getActivity(), appId);
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public boolean hasInterstitialCache() {
        // Both conditions are needed: the field is non-null while loading, but isReady is true
        // only after the load completes.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public boolean hasMessageCache() {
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
    public boolean needBidding() {
        return false;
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
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
        LogInfo.info("bd config" + config);

        // mPositionName is not read from this config; it is set later from showInterstitial's
        // argument.
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Same key format as the banner source, for example "bd_3_77" for platformCode "bd",
        // adTypeCode "3" and adId "77".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        //创建RequestParameter对象
        new RequestParameters.Builder()
                .addCustExt("sex", "1")
                .addCustExt("page_title", "测试书名")
                .addCustExt("cust_这是Key", "cust_这是Value" + System.currentTimeMillis())
                .addCustExt("Key2", "Value2")
                .build();

        // Each call replaces any earlier ad object with a new one, together with a new listener.
        mFullScreenVideoAd = new FullScreenVideoAd(SdkInfo.getActivity(), adId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                // The callback and AgentBridge both receive sortPrice from the config that cached
                // this ad.
                if (interstitialCallback != null)
                    interstitialCallback.onAdShow(sortPrice);
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                AgentBridge.showAdInterstitial(sortPrice);
            }

            @Override
            public void onAdClick() {
                if (interstitialCallback != null)
                    interstitialCallback.onAdClicked();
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
            public void playCompletion() {
            }


            @Override
            public void onAdClose(float playScale) {
                // A new cache is requested before adClose and before the caller's onAdClosed, so
                // loading starts as soon as the ad closes.
                AgentBridge.cacheAd();
                AgentBridge.adClose("fullScreenVideo");
                //插屏广告视频播放结束、用户关闭时回调
                if (interstitialCallback != null)
                    interstitialCallback.onAdClosed();

            }

            @Override
            public void onAdFailed(String reason) {
                LogInfo.error( "baidu full video load fail:, " + reason);
                // Load failure logs the reason and asks AgentBridge to cache using the fixed
                // network and type strings. No request is retried here.
                AgentBridge.cacheAd("topOn", "fullScreenVideo");
            }

            @Override
            public void onAdLoaded() {
                LogInfo.info("baidu full video cache success");
                // Fill is counted before the try-cache state is reset in AgentBridge.
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("topOn", "fullScreenVideo");
            }

            @Override
            public void onAdSkip(float playScale) {
            }

        }, false);


        // The floor is set before load() so that it applies to this request.
        mFullScreenVideoAd.setBidFloor(100);
        mFullScreenVideoAd.load();
        // One request is counted per cacheInterstitialAd call, immediately after load is started.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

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
    public void showSplash(JSONObject config) {

    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public void setTryCache(boolean tryCache) {
        // Stores the flag for getTryCache.
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // When no ready ad exists, nothing happens and the callback is never invoked.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isReady()) {
            mPositionName = positionName;
            // Stored before show because onAdShow, onAdClick and onAdClose read it.
            this.interstitialCallback = callback;
            mFullScreenVideoAd.show();
            // Dropping the reference makes hasInterstitialCache false until the next
            // cacheInterstitialAd. The listener still reaches the stored fields through the
            // enclosing instance.
            mFullScreenVideoAd = null;
        }

    }
}
