/*
 * Wires a message ad slot into the CacheAdUtil contract while keeping out of bidding: every ecpm
 * getter returns 0 and both isBidding and needBidding return false. init forwards the configured
 * app id to GDTInitManager. cacheMessageAd stores the ad's identifiers and counts a request under
 * a combined key. showMessageAd keeps the callback, position and container for the display step,
 * and every has…Cache method reports false.
 */
package com.smart.show.network.gdt;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.gdt.config.GDTInitManager;

import org.json.JSONObject;

/**
 * Gdt platform: native express ad.
 */
public class GDTNativeExpress implements CacheAdUtil {

    /**
     * Both are set only by showMessageAd; nothing else in this class reads them.
     */
    MessageCallback messageCallback;
    FrameLayout mMessageContainer;

    String platformCode;
    // The unique code of the ad.
    String adId;
    // The unique code of the ad type.
    String adTypeCode;
    /**
     * Request key made of platform code, ad type code and ad id joined by underscores, e.g. "p1",
     * "t2" and "9001" give "p1_t2_9001".
     */
    String mAdSid;
    /**
     * Read with optDouble, so it is NaN when the config has no sortPrice.
     */
    double sortPrice;

    String mPositionName;
    long startTime;
    /**
     * optInt gives 0 when the config lacks topOrBottom.
     */
    int topOrBottom;

    private boolean mHasShowDownloadActive = false;
    /**
     * Only getTryCache and setTryCache touch this flag.
     */
    boolean mTryCache = false;

    public GDTNativeExpress() {
    }

    /**
     * Zero prices and a false isBidding keep this slot out of any price comparison.
     */
    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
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
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    /**
     * Always false, and setTryShow discards its argument, so this flag never changes.
     */
    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {
    }

    @Override
    public void init(JSONObject config) {
        // A missing key yields an empty string, and it is still passed on to GDTInitManager.
        String platformAppId = config.optString("platformAppId");
        GDTInitManager.init(SdkInfo.getActivity(), platformAppId);
    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {
    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    /**
     * Reports false in every case, including after cacheMessageAd.
     */
    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public void cacheBanner(JSONObject config) {
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
    }

    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Built after the three fields above are read, so it reflects this call's config; missing
        // keys give empty parts such as "__".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // The request is counted under the combined key, not the bare ad id.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {
    }

    @Override
    public void destroyBanner() {
    }

    @Override
    public void destroyMessageAd() {
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
    }

    /**
     * Keeps the callback and position and empties the container. container must not be
     * null, or removeAllViews throws.
     */
    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        this.messageCallback = callback;
        mPositionName = config.optString("positionName");
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        mMessageContainer.removeAllViews();
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
    }

    @Override
    public void showSplash(JSONObject config) {
    }
}
