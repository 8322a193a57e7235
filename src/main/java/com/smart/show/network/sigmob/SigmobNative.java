/*
 * Adapts the CacheAdUtil contract for native message ads, keeping only a little state. init passes
 * the app id and key from the config to SigmobInitManager. cacheMessageAd stores the placement
 * fields and counts a request under a combined key. showMessageAd keeps the callback and position
 * and clears the given container. No ad object is loaded here, so every has…Cache query returns
 * false, every eCPM getter returns 0 and bidding is reported as unused.
 */
package com.smart.show.network.sigmob;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.sigmob.config.SigmobInitManager;

import org.json.JSONObject;

public class SigmobNative implements CacheAdUtil {

    private boolean mHasShowDownloadActive = false;

    String adId;
    String adTypeCode;
    double sortPrice;
    String platformCode;
    String mAdSid;
    String mPositionName;
    MessageCallback messageCallback;
    long startTime;
    FrameLayout mMessageContainer;
    int topOrBottom;
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        // Missing keys come back from optString as empty strings rather than null, so init is
        // still called with whatever the config holds.
        String appId = config.optString("platformAppId");
        String appKey = config.optString("sgAppKey");

        SigmobInitManager.init(SdkInfo.getActivity(), appId, appKey);
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        this.messageCallback = callback;
        mPositionName = config.optString("positionName");
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        // The container is emptied before anything else uses it, and startTime records when this
        // show request arrived.
        mMessageContainer.removeAllViews();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // optDouble gives NaN when sortPrice is absent from the config.
        sortPrice = config.optDouble("sortPrice");

        // Example: platformCode sigmob, adTypeCode native and adId 123 give the key
        // sigmob_native_123, the key the request count below is filed under.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void showSplash(JSONObject config) {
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
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
    }

    @Override
    public void cacheBanner(JSONObject config) {
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void destroyBanner() {
    }

    @Override
    public void destroyMessageAd(){}

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }
    

    @Override
    public boolean isBidding() {
        return false;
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
    public void startBidding() {
    }

    @Override
    public boolean needBidding() { return false; }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) { }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) { }

    /**
     * setTryCache stores this flag and getTryCache reads it back, while the try-show pair below
     * ignores its argument and always returns false.
     */
    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache){
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow(){
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow){}
}
