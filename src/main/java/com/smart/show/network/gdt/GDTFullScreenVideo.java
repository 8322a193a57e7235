/*
 * Loads and shows a full-screen interstitial through the ad SDK's UnifiedInterstitialAD. Request,
 * fill, show and click counts go to AdOperateManager, and open, click and close are relayed to the
 * caller's InterstitialCallback and to AgentBridge. cacheInterstitialAd must run first: it reads
 * the placement config, creates the ad with its listener and starts the load. An ad is showable
 * only after onVideoCached sets hasCache and while the SDK reports it valid. showInterstitial
 * shows it once and drops it, so each later show needs another cacheInterstitialAd. Banner, reward
 * video, message and bidding members do nothing or return fixed values.
 */
package com.smart.show.network.gdt;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.smart.show.network.gdt.config.GDTInitManager;

import org.json.JSONObject;

/**
 * One instance holds at most one pending ad; calling cacheInterstitialAd again replaces the held
 * ad and the placement fields.
 */
public class GDTFullScreenVideo implements CacheAdUtil {

    UnifiedInterstitialAD unifiedInterstitialAD;
    InterstitialCallback interstitialCallback;

    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mAdSid;

    /**
     * Set only by showInterstitial; the listener's show and click counts read it, so they report
     * the position of the last shown ad.
     */
    String mPositionName;


    /**
     * True only between onVideoCached and the next showInterstitial; receiving an ad without its
     * cached video does not make it showable.
     */
    boolean hasCache = false;
    /**
     * Only stored by setTryCache and returned by getTryCache.
     */
    boolean mTryCache = false;


    @Override
    public void init(JSONObject config) {
        String gdtAppId = config.optString("platformAppId");
        GDTInitManager.init(SdkInfo.getActivity(), gdtAppId);
    }


    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
        LogInfo.info("gdt full config" + config);

        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // optDouble yields NaN when sortPrice is missing; this value goes to the callback's
        // onAdShow and to AgentBridge.showAdInterstitial when the ad opens.
        sortPrice = config.optDouble("sortPrice");

        // Example: platformCode "p1", adTypeCode "full" and adId "123" give the key "p1_full_123"
        // for every count in this class.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        unifiedInterstitialAD = new UnifiedInterstitialAD(SdkInfo.getActivity(), adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogInfo.info("gdt full video load success");
                AdOperateManager.getInstance().countFill(mAdSid);

                // Fill is counted on receive, but hasCache stays false until onVideoCached fires.
                AgentBridge.resetTryCache("topOn", "fullScreenVideo");
            }

            @Override
            public void onVideoCached() {
                LogInfo.info("gdt full video cache success");
                hasCache = true;
            }

            @Override
            public void onNoAD(AdError adError) {
                LogInfo.error("gdt full video load fail:" + adError.getErrorCode() + ", " + adError.getErrorMsg());

                // After a load failure hasCache stays false, so hasInterstitialCache keeps
                // returning false until a later load caches a video.
                AgentBridge.cacheAd("topOn", "fullScreenVideo");
            }

            @Override
            public void onADOpened() {
                // interstitialCallback is null until showInterstitial sets it, hence the null
                // checks here and in the click and close handlers.
                if (interstitialCallback != null) {
                    interstitialCallback.onAdShow(sortPrice);
                }
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

                AgentBridge.showAdInterstitial(sortPrice);

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                if (interstitialCallback!=null){
                    interstitialCallback.onAdClicked();
                }
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);

                AgentBridge.clickAdInterstitial();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // By the time this fires, showInterstitial has already cleared the ad reference,
                // so this instance has nothing to show until cacheInterstitialAd runs again.
                AgentBridge.cacheAd();
                AgentBridge.adClose("fullScreenVideo");

                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });

        // The load result arrives through onADReceive and onVideoCached, or through onNoAD.
        unifiedInterstitialAD.loadFullScreenAD();

        // Counted once per cacheInterstitialAd call, whatever the load later reports.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasInterstitialCache() {
        // All three checks are needed: the reference is null before the first cache call and after
        // a show, hasCache waits for onVideoCached, and isValid is the SDK's own check on the
        // loaded ad.
        return unifiedInterstitialAD != null && hasCache && unifiedInterstitialAD.isValid();
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // Position and callback are replaced only when an ad is shown. Its open, click and close
        // report through them.
        if (unifiedInterstitialAD != null && hasCache && unifiedInterstitialAD.isValid()) {
            mPositionName = positionName;
            interstitialCallback = callback;
            unifiedInterstitialAD.showFullScreenAD(SdkInfo.getActivity());
            // Dropping the reference and the flag makes each loaded ad showable once; its listener
            // still receives the open, click and close callbacks.
            unifiedInterstitialAD = null;
            hasCache = false;
        }
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }


    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public void destroyMessageAd() {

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
    public double getBidEcpm() {
        return 0;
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
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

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


}
