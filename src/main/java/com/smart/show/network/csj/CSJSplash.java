/*
 * Shows a splash ad by starting CSJSplashActivity and passing it the ad id, position name and
 * counter key as intent extras. showSplash reads the config, builds mAdSid, counts a request in
 * AdOperateManager and then starts the activity from the current one. cacheMessageAd only counts a
 * request and showMessageAd only stores its arguments and empties the container; hasMessageCache
 * stays false. Unlike the other adapters here, this one keeps a settable try-show flag as well as
 * the try-cache flag.
 */
package com.smart.show.network.csj;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.csj.activity.CSJSplashActivity;
import com.smart.show.network.csj.config.TTAdManagerHolder;

import org.json.JSONObject;

public class CSJSplash implements CacheAdUtil {

    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mAdSid;
    /**
     * From optInt, so 0 when topOrBottom is missing or not numeric.
     */
    int topOrBottom;
    String mPositionName;
    MessageCallback messageCallback;
    FrameLayout mMessageContainer;
    long startTime;
    private boolean mHasShowDownloadActive = false;

    @Override
    public void init(JSONObject config) {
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

    boolean mTryCache = false;
    /**
     * Set and read only through setTryShow and getTryShow; getTryShow returns whatever was last
     * stored.
     */
    boolean mTryShow = false;

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Same key layout as in showSplash, e.g. "a", "b" and "42" give "a_b_42".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        // Each call replaces the callback, position and container kept from the last one.
        messageCallback = callback;
        mPositionName = config.optString("positionName");
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        // container must be non-null, or this throws NullPointerException.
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
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }

    @Override
    public void showSplash(JSONObject config) {
        // Each call overwrites all identifiers, so the values from the latest showSplash are the
        // ones passed on.
        mPositionName = config.optString("positionName");
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // optDouble gives NaN when sortPrice is missing; the value is kept here but not put into
        // the intent.
        sortPrice = config.optDouble("sortPrice");
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // The request is counted here, before the activity starts, not by a load callback in this
        // class.
        AdOperateManager.getInstance().countRequest(mAdSid);

        // The intent targets the activity class directly, and the current activity is both its
        // context and the one that starts it.
        Intent intent = new Intent(SdkInfo.getActivity(), CSJSplashActivity.class);
        // The ad id travels under the key "splash_rit"; extra keys are plain strings, so renaming
        // one here changes what the activity finds under that name.
        intent.putExtra("splash_rit", adId);
        intent.putExtra("positionName", mPositionName);
        // Passing mAdSid lets the counter key built above travel with the intent.
        intent.putExtra("adSid", mAdSid);
        SdkInfo.getActivity().startActivity(intent);
    }
}
