/*
 * Implements CacheAdUtil for an express-style native message slot, with no SDK ad object of its
 * own. init starts the SDK through MTGInitManager and reads unitId and mtgHeadBidding.
 * cacheMessageAd records the slot id and counts a request. showMessageAd stores the callback,
 * position name and topOrBottom value, then clears the container. hasMessageCache always returns
 * false. Apart from init, the fallback-flag accessors and these message methods, every method is
 * empty or returns a constant.
 */
package com.smart.show.network.mtg;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.mtg.config.MTGInitManager;

import org.json.JSONObject;

public class MintegralNativeExpress implements CacheAdUtil {

    String adId;
    String unitId;
    String adTypeCode;
    String platformCode;
    String mPositionName;
    String mAdSid;
    MessageCallback messageCallback;
    double sortPrice;
    /**
     * init sets this from the config, but isBidding here always returns false.
     */
    int mtgHeadBidding = 1;
    private boolean mHasShowDownloadActive = false;
    FrameLayout mMessageContainer;
    /**
     * This fallback flag only passes through setTryCache and getTryCache.
     */
    boolean mTryCache = false;//兜底开关
    long startTime;
    int topOrBottom;

    @Override
    public void init(JSONObject config) {
        String platformAppId = config.optString("platformAppId");
        String mtgAppKey = config.optString("mtgAppKey");
        adId = config.optString("adId");
        unitId = config.optString("unitId");
        // A missing mtgHeadBidding key yields 0 through optInt.
        mtgHeadBidding = config.optInt("mtgHeadBidding");
        MTGInitManager.init(SdkInfo.getActivity(), platformAppId, mtgAppKey);
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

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
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // NaN when the config has no sortPrice.
        sortPrice = config.optDouble("sortPrice");
        // The slot id joins platformCode, adTypeCode and adId with underscores. For example, "p",
        // "t" and "42" give "p_t_42".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        // The request is counted even though this method loads nothing.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void destroyMessageAd() {
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        this.messageCallback = callback;
        // An absent positionName becomes an empty string.
        mPositionName = config.optString("positionName");
        // An absent topOrBottom becomes 0.
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        // container must not be null. Views left from an earlier ad are removed.
        mMessageContainer.removeAllViews();
    }

    @Override
    public boolean hasMessageCache() {
        // Always false, so callers that check for a cache before showing never reach showMessageAd
        // through that check.
        return false;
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
    public void showSplash(JSONObject config) {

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

    @Override
    public double getFetchEcpm() {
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

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public void startBidding() {

    }
}
