/*
 * Banner-only Mintegral adapter for the merge ad layer's CacheAdUtil contract. init must run
 * first: it reads the app id, app key, ad id, unit id and head-bidding flag from the config and
 * starts the SDK. showBanner then builds a fresh MBBannerView, starts its load, places it at the
 * bottom of the banner container and counts a request. The listener reports fill, impressions and
 * clicks to AdOperateManager under one id, and hands the position back to AgentBridge when a load
 * fails. The reward-video, interstitial, splash, message and bidding members give fixed answers or
 * have empty bodies.
 */
package com.smart.show.network.mtg;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.mtg.config.MTGInitManager;

import org.json.JSONObject;

public class MintegralBanner implements CacheAdUtil {

    String adId;
    String unitId;
    /**
     * Starts at 1, but init overwrites it with the config value, which optInt gives as 0 when the
     * key is absent.
     */
    int mtgHeadBidding=1;
    MBBannerView mbBannerView;
    FrameLayout mBannerContainer;
    private boolean mTryShow;
    String mPositionName;
    String adTypeCode;
    double sortPrice;
    String platformCode,mAdSid;
    ViewGroup mParent;
    private boolean mHasShowDownloadActive = false;

    /**
     * Empties the banner container, which detaches the current MBBannerView; the field still
     * refers to that view.
     */
    @Override
    public void destroyBanner() {
        if(mBannerContainer !=null){
            mBannerContainer.removeAllViews();
        }
    }



    @Override
    public void init(JSONObject config) {
        String appId = config.optString("platformAppId");
        String appKey = config.optString("mtgAppKey");
        adId = config.optString("adId");
        // unitId is read only here, so calling showBanner before init passes a null unit id to the
        // SDK.
        unitId = config.optString("unitId");
        mtgHeadBidding = config.optInt("mtgHeadBidding");
        MTGInitManager.init(SdkInfo.getActivity(), appId, appKey);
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
    public void setTryCache(boolean tryCache) {

    }

    @Override
    public boolean getTryCache() {
        return false;
    }

    /**
     * This adapter never bids: isBidding and needBidding are false, the eCPM getters return 0 and
     * the bidding callbacks are empty.
     */
    @Override
    public boolean isBidding() {
        return false;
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
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    /**
     * Always true while cacheBanner does nothing, so the caller may go to showBanner without any
     * caching step.
     */
    @Override
    public boolean hasBannerCache() {
        return true;
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public void showSplash(JSONObject config) {

    }

    /**
     * Each call replaces the position, ad id, sid and containers with values from this config, and
     * the listener reads these fields when it fires, so callbacks from an earlier banner report
     * under the newest ids.
     */
    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
        LogInfo.info("mtg banner config"+config);
        mPositionName = config.optString("positionName");
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Shared id for the fill, show, click and request counts; for example platformCode mtg,
        // adTypeCode banner and adId 42 give mtg_banner_42.
        mAdSid = platformCode+"_"+adTypeCode+"_"+adId;
        // The outer container is kept for the failure path. The banner view itself goes into
        // bannerContainer, which must not be null.
        mParent = parent;
        mBannerContainer = bannerContainer;
        // A new view is made on every call; the one from a previous call is dropped from the
        // container at the removeAllViews below.
        mbBannerView = new MBBannerView(SdkInfo.getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mbBannerView.setLayoutParams(params);


        BannerSize bannerSize = new BannerSize(1, 1294, 720);
        // The adId from this config is the placement id, while unitId comes from the earlier init
        // call.
        mbBannerView.init(bannerSize, /*placementId*/adId, /*unitId*/unitId);
        mbBannerView.setAllowShowCloseBtn(true);//设置是否允许banner广告展示关闭按钮
        // With auto refresh the view reloads by itself, so the load and impression callbacks can
        // fire again after a single showBanner call.
        mbBannerView.setRefreshTime(15);
        mbBannerView.setBannerAdListener(new BannerAdListener() {

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String errMsg) {
                LogInfo.error("mtg banner error:" + mBridgeIds.getPlacementId() + ", " + errMsg);
                // On failure the position and the outer container go back to AgentBridge. This
                // banner stays attached to the banner container.
                AgentBridge.showBanner(mPositionName, mParent);
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                LogInfo.info("mtg banner success");
                // Fill is counted once per successful load, then AgentBridge is asked to reset its
                // try-show state with the arguments topOn and banner.
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryShow("topOn", "banner");
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                LogInfo.info("mtg banner onLogImpression");
                // Counted per impression event, which can repeat on each refresh, separately from
                // the single request count.
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                LogInfo.info("mtg banner onClick");
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);

            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {

            }
        });
        // load only starts the request and results arrive through the listener, so the view is
        // attached below without waiting for them.
        mbBannerView.load();
        // Clears whatever the container held, including a banner from an earlier call, so only
        // this view stays in it.
        mBannerContainer.removeAllViews();
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        // addView with these params replaces the MATCH_PARENT params set on the view earlier, so
        // the banner wraps its content at bottom center.
        mBannerContainer.addView(mbBannerView,bottomParams);

        // One request is counted per showBanner call, right after the load has been started.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd() {

    }


}
