/*
 * Counts message-ad requests against a platform, type and ad-id key and clears the container it is
 * given for showing. cacheMessageAd reads the config, builds mAdSid and counts a request in
 * AdOperateManager; showMessageAd stores the callback, position name, topOrBottom and container
 * before emptying the container. hasMessageCache returns false whatever cacheMessageAd has done,
 * and the try-cache flag is only kept for the caller.
 */
package com.smart.show.network.csj;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.csj.config.TTAdManagerHolder;

import org.json.JSONObject;

public class CSJNativeExpress implements CacheAdUtil {

    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mAdSid;
    /**
     * Read with optInt, so a missing or non-numeric topOrBottom becomes 0.
     */
    int topOrBottom;
    String mPositionName;
    MessageCallback messageCallback;
    FrameLayout mMessageContainer;
    long startTime;
    private boolean mHasShowDownloadActive = false;

    @Override
    public void init(JSONObject config) {
        // Initializes the shared SDK holder with the app id from platformAppId and the current
        // activity; the other adapters here do the same.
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

    /**
     * Changed only through setTryCache and read back through getTryCache.
     */
    boolean mTryCache = false;

    @Override
    public boolean hasMessageCache() {
        // False even after cacheMessageAd, since that method only records the request and stores
        // no ad.
        return false;
    }

    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // optDouble yields NaN when sortPrice is absent or not numeric.
        sortPrice = config.optDouble("sortPrice");
        // Same key layout as the other adapters here, e.g. "a", "b" and "42" give "a_b_42".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // The request is counted here, when the config arrives, not when anything is shown.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        // Each call overwrites the callback, position and container kept from the previous call.
        messageCallback = callback;
        mPositionName = config.optString("positionName");
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        // Clears whatever the container held. container must be non-null, or this throws
        // NullPointerException.
        mMessageContainer.removeAllViews();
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
        return 0;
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
