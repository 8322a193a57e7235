/*
 * Fills the same CacheAdUtil contract as KSNative for express message ads without loading anything
 * from the SDK. cacheMessageAd parses the config, builds the platformCode_adTypeCode_adId key and
 * counts a request. hasMessageCache always returns false. showMessageAd stores the callback,
 * position and placement and empties the container, but adds no view and calls no callback. The
 * other ad types and the bidding methods are empty or return false or 0, apart from the try-cache
 * flag.
 */
package com.smart.show.network.ks;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.ks.config.KSInitManager;

import org.json.JSONObject;

public class KSNativeExpress implements CacheAdUtil {

    MessageCallback messageCallback;
    String mPositionName;
    int topOrBottom;
    FrameLayout mMessageContainer;
    private boolean mHasShowDownloadActive = false;
    String mAdSid;
    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    long startTime;
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        // optString returns an empty string when platformAppId is absent, and that value still
        // goes to KSInitManager.initSDK.
        String appId = config.optString("platformAppId");
        KSInitManager.initSDK(SdkInfo.getActivity(), appId);
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, com.obnorex.merge.RewardVideoCallback callback) {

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
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // The same key format as KSNative, so counts from both classes group by platform, type and
        // ad id.
        mAdSid = platformCode+"_"+adTypeCode+"_"+adId;

        // Only a request is counted here. This class never counts a fill, show or click.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasMessageCache() {
        // Always false, since cacheMessageAd stores no ad.
        return false;
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        messageCallback = callback;
        mPositionName = config.optString("positionName");
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        // The container is left empty, and the stored callback receives neither onFail nor
        // onAdShow.
        mMessageContainer.removeAllViews();

    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void startBidding() {

    }

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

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
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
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

}
