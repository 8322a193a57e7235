/*
 * Banner adapter for the KS network behind the CacheAdUtil interface. init starts the SDK with the
 * configured app id. showBanner stores the placement fields and parent views and counts one
 * request, and destroyBanner clears the stored container. The methods for other ad formats,
 * bidding and eCPM are empty or report no cache and zero.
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

public class KSBanner implements CacheAdUtil {

    private boolean mHasShowDownloadActive = false;

    FrameLayout mBannerContainer;
    ViewGroup mParent;
    String mPositionName;
    String adId;
    String platformCode;
    String adTypeCode;
    String mAdSid;
    double sortPrice;
    /**
     * Flag kept only for the caller through getTryShow and setTryShow; nothing else in this class
     * reads it.
     */
    private boolean mTryShow;

    @Override
    public void init(JSONObject config) {
        // Shares KSInitManager.initSDK with the other KS adapters, passing the activity that
        // SdkInfo holds.
        String appId = config.optString("platformAppId");
        KSInitManager.initSDK(SdkInfo.getActivity(), appId);
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
        LogInfo.info("ks banner config" + config);
        mPositionName = config.optString("positionName");
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // optDouble returns NaN when sortPrice is absent.
        sortPrice = config.optDouble("sortPrice");
        // Stat key for AdOperateManager: for example, platformCode "ks", adTypeCode "banner" and
        // adId "101" give "ks_banner_101".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        mParent = parent;
        mBannerContainer = bannerContainer;
        // Only a request is counted here; this method places no view in bannerContainer.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void destroyBanner() {
        // Guards a call made before showBanner, when no container is stored yet; the container
        // itself stays attached to its parent.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasBannerCache() {
        // Always true, since cacheBanner loads nothing and showBanner needs no prior cache.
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
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public boolean getTryCache() {
        return false;
    }

    @Override
    public void setTryCache(boolean tryCache) {

    }

    /**
     * Every eCPM getter returns 0 for this banner adapter, whatever sortPrice was configured.
     */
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
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

}
