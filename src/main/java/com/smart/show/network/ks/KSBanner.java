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

/**
 * Banner adapter. Only the banner methods do work; other ad types report no cache, zero eCPM and
 * no bidding.
 */
public class KSBanner implements CacheAdUtil {

    private boolean mHasShowDownloadActive = false;

    FrameLayout mBannerContainer;
    ViewGroup mFrameLayout;
    String mPositionName;
    String adId;
    String platformCode;
    String adTypeCode;
    String mAdSid;
    double sortPrice;
    private boolean mTryShow;

    @Override
    public void init(JSONObject adConfig) {
        String appId = adConfig.optString("platformAppId");
        KSInitManager.initSDK(SdkInfo.getActivity(), appId);
    }

    @Override
    public void showBanner(JSONObject bannerConfig, ViewGroup viewGroup, FrameLayout frameLayout) {
        LogInfo.info("ks banner config" + bannerConfig);
        mPositionName = bannerConfig.optString("positionName");
        adId = bannerConfig.optString("adId");
        platformCode = bannerConfig.optString("platformCode");
        adTypeCode = bannerConfig.optString("adTypeCode");
        // optDouble yields NaN when "sortPrice" is absent.
        sortPrice = bannerConfig.optDouble("sortPrice");
        // Stats key, e.g. platformCode "ks", adTypeCode "banner", adId "123" gives
        // "ks_banner_123".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        mFrameLayout = viewGroup;
        mBannerContainer = frameLayout;
        // Counted on every call, so repeated shows each add one request.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void destroyBanner() {
        // The container is null until showBanner has run, so destroying earlier does nothing.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    @Override
    public void cacheBanner(JSONObject bannerConfig) {

    }

    @Override
    public boolean hasBannerCache() {
        // Always true, so the banner is never held back waiting for a load.
        return true;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }

    @Override
    public void cacheRewardVideo(JSONObject rewardVideoConfig) {

    }

    @Override
    public void showRewardVideo(String scenesCode, RewardVideoCallback rewardVideoCallback) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void cacheInterstitialAd(JSONObject interstitialAdConfig) {

    }

    @Override
    public void showInterstitial(String scenesCode, InterstitialCallback interstitialCallback) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void cacheMessageAd(JSONObject messageAdConfig) {

    }

    @Override
    public void showMessageAd(JSONObject messageAdConfig, FrameLayout messageAdContainer, MessageCallback messageCallback) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showSplash(JSONObject splashAdConfig) {

    }

    @Override
    public boolean getTryCache() {
        return false;
    }

    @Override
    public void setTryCache(boolean tryCache) {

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
    public void biddingSuccess(double ecpm, double ortherHighestPrice) {

    }

    @Override
    public void biddingFail(double ecpm, double ortherHighestPrice, String ortherHighestPlatform) {

    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

}
