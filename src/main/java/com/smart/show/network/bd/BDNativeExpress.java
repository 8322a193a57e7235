/*
 * Has the same CacheAdUtil shape as the native adapter, but cacheMessageAd only records the
 * config, builds the ad SID and counts a request; no ad is ever loaded. hasMessageCache therefore
 * always returns false, and showMessageAd only stores the callback, position and alignment before
 * emptying the container. Every other slot and the bidding members are empty or return false or 0.
 */
package com.smart.show.network.bd;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.bd.config.BDInitManager;

import org.json.JSONObject;

public class BDNativeExpress implements CacheAdUtil {

    String adId, platformCode, adTypeCode, mAdSid;
    double sortPrice;
    long startTime;
    int topOrBottom;
    String mPositionName;
    MessageCallback messageCallback;
    FrameLayout mMessageContainer;
    private boolean mHasShowDownloadActive = false;


    @Override
    public void init(JSONObject config) {
        String appId = config.optString("platformAppId");
        BDInitManager.init(SdkInfo.getActivity(), appId);
    }
    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Same SID scheme as the native adapter, e.g. "p", "t" and "9" give "p_t_9"; the request
        // is counted without any load being made.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        AdOperateManager.getInstance().countRequest(mAdSid);
    }
    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        // No view is added after removeAllViews, so the container stays empty.
        this.messageCallback = callback;
        mPositionName = config.optString("positionName");
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        mMessageContainer.removeAllViews();

    }

    @Override
    public void destroyMessageAd() {
    }

    /**
     * Always false, since nothing is ever cached.
     */
    @Override
    public boolean hasMessageCache() {
        return false;
    }

    /**
     * Plain flag stored and returned for the caller; nothing here reads it.
     */
    boolean mTryCache = false;

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public double getBidEcpm() {
        return 0;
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
    public void startBidding() {

    }

    /**
     * The reward-video, splash, banner and interstitial members below do nothing or return false
     * or 0.
     */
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
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public double getFetchEcpm() {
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
    public void cacheInterstitialAd(JSONObject config) {

    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

}
