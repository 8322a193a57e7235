/*
 * Full-screen-video adapter built on the WindInterstitialAd API. cacheInterstitialAd reads the
 * ids, creates a new ad with a listener, starts the load and counts a request. A successful load
 * counts a fill and resets the try-cache state in AgentBridge. A failed load asks AgentBridge to
 * cache from another source. showInterstitial plays a ready ad and then drops its reference, so
 * each show needs a fresh cacheInterstitialAd first. Playback events go to the caller's callback,
 * to AdOperateManager counters and to AgentBridge, and closing the ad triggers AgentBridge to
 * cache the next one.
 */
package com.smart.show.network.sigmob;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.smart.show.network.sigmob.config.SigmobInitManager;

import java.util.HashMap;

import org.json.JSONObject;

public class SigmobFullScreenVideo implements CacheAdUtil {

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
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mPositionName;
    String mAdSid;
    /**
     * Assigned only in showInterstitial, so it is null before the first show; the listener checks
     * for that before each call.
     */
    InterstitialCallback interstitialCallback;
    /**
     * Replaced on every cacheInterstitialAd call and set to null after a show.
     */
    WindInterstitialAd interstitialAd;
    /**
     * Kept for the try-cache accessors only; this class never branches on it.
     */
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        String sgAppId = config.optString("platformAppId");
        String sgAppKey = config.optString("sgAppKey");

        SigmobInitManager.init(SdkInfo.getActivity(), sgAppId, sgAppKey);

    }


    @Override
    public boolean getTryShow() {
        // Always false; setTryShow ignores its argument.
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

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
    public double getInterstitialEcpm() {
        // Returns 0 regardless of sortPrice, so this adapter reports no eCPM to callers.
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

    @Override
    public void cacheInterstitialAd(JSONObject config) {

        LogInfo.info("sigmob full config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // For example, platformCode "sg", adTypeCode "fv" and adId "9" give "sg_fv_9", the key for
        // every counter below.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        WindInterstitialAdRequest request = new WindInterstitialAdRequest(adId, SdkManager.getWeixinUserId(), new HashMap<String, String>());

        // A new ad object replaces any earlier one, even one that was loaded but never shown.
        interstitialAd = new WindInterstitialAd(request);
        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                LogInfo.info("sigmob full video load success");
                // Counted before AgentBridge is told the load succeeded.
                AdOperateManager.getInstance().countFill(mAdSid);
                //合并，成功回调
                AgentBridge.resetTryCache("topOn", "fullScreenVideo");
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {

            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                LogInfo.error("sigmob full video load fail:" + windAdError.getErrorCode() + ", " + windAdError.getMessage() + ", " + placementId);

                //合并，失败回调
                AgentBridge.cacheAd("topOn", "fullScreenVideo");
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                if (interstitialCallback != null) {
                    // Reports sortPrice from the last cache call, which is NaN if the config had
                    // no such key.
                    interstitialCallback.onAdShow(sortPrice);
                }

                // Uses the position stored by showInterstitial, so a show is attributed to the
                // position that asked for it.
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

                //合并的展示回调
                AgentBridge.showAdInterstitial(sortPrice);
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {


            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {

            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClicked();
                }

                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);

                //合并的点击回调
                AgentBridge.clickAdInterstitial();
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {

                //合并插屏关闭回调
                AgentBridge.cacheAd();
                // Runs after the no-argument AgentBridge.cacheAd, which starts the next cache. The
                // caller's own close callback fires last.
                AgentBridge.adClose("fullScreenVideo");

                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed();
                }

            }
        });

        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }

        AdOperateManager.getInstance().countRequest(mAdSid);

    }

    @Override
    public boolean hasInterstitialCache() {
        // Returns false after any show, because showInterstitial clears the reference. It stays
        // false until a new cache call has loaded.
        if (interstitialAd != null && interstitialAd.isReady()) {
            return true;
        }
        return false;
    }


    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // Position and callback are stored before showing so the listener counts and reports
        // against this call. If no ad is ready, nothing shows and callback is never called.
        if (interstitialAd != null && interstitialAd.isReady()) {
            mPositionName = positionName;
            interstitialCallback = callback;
            interstitialAd.show(new HashMap<String, String>());
            // Dropping the reference makes a second showInterstitial call do nothing until
            // cacheInterstitialAd runs again.
            interstitialAd = null;
        }
    }
}
