/*
 * Adapts a Baidu mobile ads banner view to the CacheAdUtil interface and handles banners only. The
 * other ad types are empty methods, and the bidding and ecpm methods return fixed defaults. No
 * banner is preloaded: showBanner reads the slot fields from the config, builds an AdView,
 * replaces whatever the container held and counts a request. The view's listener later records
 * show, fill and click counts in AdOperateManager under the shared mAdSid key. On failure it hands
 * the position and saved parent back to AgentBridge.showBanner. destroyBanner clears the container
 * and destroys the current view.
 */
package com.smart.show.network.bd;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.bd.config.BDInitManager;

import org.json.JSONObject;

public class BDBanner implements CacheAdUtil {

    /**
     * Built in showBanner as platformCode_adTypeCode_adId. For example, platformCode "bd",
     * adTypeCode "2" and adId "77" give "bd_2_77". Every counter call in the listener uses this
     * key.
     */
    String mAdSid;
    /**
     * Written by setTryShow and returned by getTryShow; no other code in this class reads it.
     */
    private boolean mTryShow;
    private boolean mHasShowDownloadActive = false;
    String adTypeCode, adId, mPositionName, platformCode;
    double sortPrice;


    /**
     * Kept only so onAdFailed can pass it back to AgentBridge.showBanner.
     */
    ViewGroup mParent;

    /**
     * Container that receives the AdView; destroyBanner removes all of its children, not just the
     * banner.
     */
    FrameLayout mBannerContainer;

    /**
     * Banner currently in the container; each showBanner call replaces it after destroying the old
     * one.
     */
    AdView mAdView;

    @Override
    public void init(JSONObject config) {
        String appId = config.optString("platformAppId");
        BDInitManager.init(SdkInfo.getActivity(), appId);
    }

    @Override
    public boolean hasBannerCache() {
        // Always true because banners are requested on demand in showBanner, so availability never
        // depends on a preloaded ad.
        return true;
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public boolean hasMessageCache() {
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

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public boolean isBidding() {
        return false;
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
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {

    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public void destroyBanner(){
        // Both null checks let this run before the first showBanner, when neither field is set
        // yet.
        if(mBannerContainer != null){
            mBannerContainer.removeAllViews();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }

    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
        LogInfo.info("baidu config" + config);
        mPositionName = config.optString("positionName");
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Computed before the listener is attached, because every listener callback reads it.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        // Fields are saved before the view exists, so that onAdFailed can always use them.
        mParent = parent;
        mBannerContainer = bannerContainer;
        // The config's adId is passed to the AdView as its placement id.
        AdView adView = new AdView(SdkInfo.getActivity(), adId);

        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
                LogInfo.info( "baidu banner onAdSwitch");

            }

            public void onAdShow(JSONObject info) {
                LogInfo.info("baidu banner onAdShow "+info.toString());
                // Counts the impression under the position and key, then resets the try-show state
                // for the fixed network and banner strings in AgentBridge.
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                AgentBridge.resetTryShow("topOn", "banner");
            }

            public void onAdReady(AdView adView) {
                LogInfo.info( "baidu banner onAdReady " + adView);
                // Fill is counted here, separately from the request counted at the end of
                // showBanner, so failed loads leave the request count higher.
                AdOperateManager.getInstance().countFill(mAdSid);
            }

            public void onAdFailed(String reason) {
                LogInfo.info( "baidu banner onAdFailed " + reason);
                // No retry with this view; the same position and parent go back to
                // AgentBridge.showBanner.
                AgentBridge.showBanner(mPositionName,mParent);
            }

            public void onAdClick(JSONObject info) {
                LogInfo.info( "baidu banner onAdClick ");
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }

            public void onAdClose(JSONObject info) {
                LogInfo.info( "baidu banner onAdClose");
            }
        });
        // Clearing first keeps at most one banner view in the container, so repeated calls replace
        // the old banner, which is destroyed, instead of stacking.
        destroyBanner();
        // Assigned only after destroyBanner, so the earlier view, not the new one, is destroyed.
        mAdView = adView;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // The banner wraps its content and sits at the bottom of the container, centred
        // horizontally.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mBannerContainer.addView(adView,lp);
        // One request is counted per showBanner call, after the view has been added.
        AdOperateManager.getInstance().countRequest(mAdSid);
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
    public void showSplash(JSONObject config) {

    }

    @Override
    public void setTryShow(boolean tryShow) {
        // Stores the flag for getTryShow.
        mTryShow = tryShow;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }


    @Override
    public void setTryCache(boolean tryCache) {

    }

    @Override
    public boolean getTryCache() {
        return false;
    }
}
