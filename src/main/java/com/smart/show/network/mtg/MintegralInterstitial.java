/*
 * Wraps the MBridge SDK's new-interstitial handler as a CacheAdUtil for a half-screen interstitial
 * slot. The flow runs init, then cacheInterstitialAd, then showInterstitial. init starts the SDK.
 * cacheInterstitialAd reads slot fields, builds a handler with a listener and loads it.
 * showInterstitial plays a ready ad once and drops the handler. Listener events feed
 * AdOperateManager counters under one composite slot id and notify AgentBridge, using the position
 * and callback from the latest show. Apart from init, the fallback-flag accessors and isBidding,
 * only the interstitial methods carry logic; the other ad types and bidding hooks are empty or
 * return constants.
 */
package com.smart.show.network.mtg;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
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

public class MintegralInterstitial implements CacheAdUtil {

    /**
     * cacheInterstitialAd overwrites the adId and unitId values that init sets, and the handler
     * uses the cacheInterstitialAd values.
     */
    String adId;
    String unitId;
    String adTypeCode;
    String platformCode;
    String mPositionName;
    String mAdSid;
    double sortPrice;
    /**
     * The field starts at 1, but init replaces it with optInt, which yields 0 when the key is
     * absent.
     */
    int mtgHeadBidding = 1;
    /**
     * This fallback flag only passes through setTryCache and getTryCache.
     */
    boolean mTryCache = false;//兜底开关

    /**
     * Assigned only in showInterstitial, so show, click and close events null-check it before use.
     */
    InterstitialCallback interstitialCallback;

    @Override
    public void init(JSONObject config) {
        String platformAppId = config.optString("platformAppId");
        String mtgAppKey = config.optString("mtgAppKey");
        adId = config.optString("adId");
        unitId = config.optString("unitId");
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

    /**
     * Holds one pending ad at most. cacheInterstitialAd replaces it and a show nulls it.
     */
    MBNewInterstitialHandler mMBInterstitialVideoHandler;

    @Override
    public void cacheInterstitialAd(JSONObject config) {
        LogInfo.info("in config" + config);
        adId = config.optString("adId");
        unitId = config.optString("unitId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // A missing sortPrice becomes NaN, and both onAdShow and getInterstitialEcpm report that
        // value.
        sortPrice = config.optDouble("sortPrice");
        // The key joins three config values with underscores. For example, "p", "t" and "42" give
        // "p_t_42". The request, fill, show and click counts all use it.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // 初始化Handler
        mMBInterstitialVideoHandler = new MBNewInterstitialHandler(SdkInfo.getActivity(), adId, unitId);

        // 设置广告事件监听
        mMBInterstitialVideoHandler.setInterstitialVideoListener(new NewInterstitialListener() {
            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                LogInfo.info("mtg interstitial cache success");
                AdOperateManager.getInstance().countFill(mAdSid);
                // A completed load resets AgentBridge's fallback state for the interstitial slot.
                AgentBridge.resetTryCache("topOn", "interstitial");
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String errMsg) {
                LogInfo.error("mtg interstitial load fail:" + mBridgeIds.getPlacementId() + ", " + errMsg);
                // On load failure, AgentBridge.cacheAd gets the same keys that resetTryCache uses.
                AgentBridge.cacheAd("topOn", "interstitial");
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {

                LogInfo.info("mtg interstitial onAdShow");
                if (interstitialCallback != null) {
                    interstitialCallback.onAdShow(sortPrice);
                }
                // Counted under the position from the most recent showInterstitial call; with no
                // prior show it is null.
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                // Unlike the full-screen slot, this reports through showAdHalfInterstitial.
                AgentBridge.showAdHalfInterstitial(sortPrice);
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {

            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClicked();
                }
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                AgentBridge.clickAdInterstitial();
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // A new cache is requested first, then AgentBridge is told of the close, and only
                // then the caller's callback runs.
                AgentBridge.cacheAd();
                AgentBridge.adClose("interstitial");
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed();
                }
            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

            }
        });
        // The listener is set before load so load results reach it; the request count follows the
        // load call.
        mMBInterstitialVideoHandler.load();
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasInterstitialCache() {
        // False when no cache call has happened, when the last ready ad was already shown, or when
        // the SDK says it is not ready.
        return mMBInterstitialVideoHandler != null && mMBInterstitialVideoHandler.isReady();
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // When no ad is ready, nothing is shown and no callback is invoked.
        if (mMBInterstitialVideoHandler != null && mMBInterstitialVideoHandler.isReady()) {
            this.mPositionName = positionName;
            this.interstitialCallback = callback;
            mMBInterstitialVideoHandler.show();
            // After one show the handler is gone, so another show needs another
            // cacheInterstitialAd. The listener attached earlier still reads the position and
            // callback set above.
            mMBInterstitialVideoHandler = null;
        }
    }

    @Override
    public double getInterstitialEcpm() {
        // Returns the sortPrice from the last cache call. It is 0.0 before any cache and NaN if
        // the key was missing.
        return sortPrice;
    }

    @Override
    public boolean isBidding() {
        // True only for a mtgHeadBidding value of 0.
        return mtgHeadBidding == 0;
    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public boolean hasMessageCache() {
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
