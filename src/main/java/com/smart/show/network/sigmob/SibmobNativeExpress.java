/*
 * Adapter that fits the message-ad slot into the CacheAdUtil contract used by AgentBridge and
 * AdOperateManager. init starts the SDK through SigmobInitManager. cacheMessageAd then records the
 * ad ids from the config and counts a request, and showMessageAd stores the caller's callback,
 * position and placement and clears the container. Every other format method is empty or returns
 * false or 0, and hasMessageCache returns false. The only mutable flag callers can read back is
 * the try-cache flag.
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

public class SibmobNativeExpress implements CacheAdUtil {

    @Override
    public void showSplash(JSONObject config) {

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
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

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

    /**
     * Filled from the config in cacheMessageAd. Until that call runs they keep Java defaults: null
     * strings and 0.0 for sortPrice.
     */
    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mPositionName;
    /**
     * Key used for the AdOperateManager counters. Built as platformCode_adTypeCode_adId, so
     * platformCode "sg", adTypeCode "msg" and adId "12" give "sg_msg_12".
     */
    String mAdSid;
    long startTime;
    FrameLayout mMessageContainer;
    MessageCallback messageCallback;
    int topOrBottom;
    private boolean mHasShowDownloadActive = false;
    /**
     * Stored and returned unchanged by the try-cache accessors. This class never reads it itself.
     */
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        // optString does not throw on a missing key; it returns a default instead, so init still
        // runs without these entries.
        String sgAppId = config.optString("platformAppId");
        String sgAppKey = config.optString("sgAppKey");

        // Uses the activity currently held by SdkInfo, so that activity must be set before init is
        // called.
        SigmobInitManager.init(SdkInfo.getActivity(), sgAppId, sgAppKey);

    }

    @Override
    public void cacheMessageAd(JSONObject config) {

        LogInfo.info("na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // With no "sortPrice" key, optDouble yields NaN rather than 0.
        sortPrice = config.optDouble("sortPrice");
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        // Has to follow the mAdSid assignment, because the request is counted under that key.
        AdOperateManager.getInstance().countRequest(mAdSid);

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        this.messageCallback = callback;
        mPositionName = config.optString("positionName");
        // optInt falls back to 0 when the key is missing.
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        // The container must be non-null. Any views left from an earlier ad are removed here.
        mMessageContainer.removeAllViews();
    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean hasMessageCache() {
        // Returns false whether or not cacheMessageAd has run.
        return false;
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
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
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
    public boolean isBidding() {
        return false;
    }

    @Override
    public boolean needBidding() {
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


}
