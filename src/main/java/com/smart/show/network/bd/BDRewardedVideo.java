/*
 * Wraps one Baidu rewarded-video ad as a CacheAdUtil adapter. init reads platform settings and
 * starts the SDK, and cacheRewardVideo builds and loads a RewardVideoAd. Its listener forwards
 * show, click, close, reward and fill events to the caller's callback, to AdOperateManager
 * counters and to AgentBridge. When bdHeadBidding is 0 the adapter bids: onAdLoaded turns the ad's
 * ecpm into sortPrice and reports through fetchBidResponse, then biddingSuccess or biddingFail
 * settles the result. A show, a failed load or a lost bid clears mRewardVideoAd, which makes
 * needBidding true again.
 */
package com.smart.show.network.bd;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.bd.config.BDInitManager;

import org.json.JSONObject;

public class BDRewardedVideo implements CacheAdUtil {

    RewardVideoAd mRewardVideoAd;
    /**
     * Price used to rank this ad and returned by getRewardVideoEcpm. It comes from config, or in
     * bidding mode from the loaded ad's ecpm divided by 100.
     */
    double sortPrice;
    String adId;
    String platformCode;
    String adTypeCode;
    String mAdSid;
    String mPositionName;
    RewardVideoCallback rewardCallback;
    double mBidEcpm;
    double mFetchEcpm;
    double mSecondPrice;
    /**
     * Only the value 0 means bidding (see isBidding), so the default 1 means a plain waterfall
     * load until init overrides it.
     */
    int bdHeadBidding = 1;
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        String appId = config.optString("platformAppId");
        // optInt yields 0 for a missing key, so a config without bdHeadBidding turns bidding on.
        bdHeadBidding = config.optInt("bdHeadBidding");
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        BDInitManager.init(SdkInfo.getActivity(), appId);
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {
        LogInfo.info("baidu config" + config);
        // startBidding passes null here, so the ids from init or an earlier load stay in use and
        // sortPrice keeps its last value.
        if (config != null) {
            adId = config.optString("adId");
            platformCode = config.optString("platformCode");
            adTypeCode = config.optString("adTypeCode");
            sortPrice = config.optDouble("sortPrice");
        }
        // Key for the request, fill, show and click counters, e.g. platformCode "bd", adTypeCode
        // "rv", adId "123" gives "bd_rv_123".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // Each call replaces any earlier ad. The listener reads the fields when an event arrives,
        // so mPositionName and rewardCallback are whatever the latest showRewardVideo stored.
        mRewardVideoAd = new RewardVideoAd(SdkInfo.getActivity(), adId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                if (rewardCallback != null) {
                    rewardCallback.onAdShow(sortPrice);
                }
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                AgentBridge.showAdRewardVideo(sortPrice, adId, platformCode);
                // In bidding mode the win is reported again at show time with the second price
                // stored by biddingSuccess, which is 0 if none arrived yet.
                if (isBidding() && mRewardVideoAd != null) {
                    mRewardVideoAd.biddingSuccess("" + mSecondPrice);
                }
            }

            @Override
            public void onAdClick() {
                if (rewardCallback != null) {
                    rewardCallback.onAdClick();
                }
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                AgentBridge.clickAdRewardVideo();
            }

            @Override
            public void onAdClose(float v) {
                // Closing asks AgentBridge to cache the next ad before the caller hears of the
                // close.
                AgentBridge.cacheAd();
                AgentBridge.adClose("rewardedVideo");
                if (rewardCallback != null) {
                    rewardCallback.onAdClose();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogInfo.error("baidu reward load fail:, " + reason);
                // A failed load asks AgentBridge to cache a topOn rewarded video instead and, when
                // bidding, reports a failed fetch.
                AgentBridge.cacheAd("topOn", "rewardedVideo");
                if (isBidding()) {
                    AgentBridge.fetchBidResponse("baidu", false);
                }
                // Dropping the ad makes hasRewardVideoCache false and needBidding true.
                mRewardVideoAd = null;

            }

            @Override
            public void onVideoDownloadFailed() {
                if (rewardCallback != null) {
                    rewardCallback.onFail(-5, "baidu video download error");
                }

            }

            @Override
            public void playCompletion() {
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onRewardVerify(boolean verified) {
                // An unverified reward gives neither the reward callback nor the end-of-video
                // report.
                if (!verified) {
                    return;
                }
                if (rewardCallback != null) {
                    // "transId" is a fixed literal, not a real transaction id.
                    rewardCallback.onReward(mPositionName, "transId", sortPrice);
                }
                AgentBridge.showAdRewardVideoEnd(sortPrice);

            }

            @Override
            public void onAdSkip(float v) {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onAdLoaded() {
                LogInfo.error("baidu reward load success");
                if (isBidding()) {
                    if (mRewardVideoAd != null) {
                        String ecpmLevel = mRewardVideoAd.getECPMLevel();
                        LogInfo.info("baidu fetch ecpm:" + ecpmLevel);
                        if (!TextUtils.isEmpty(ecpmLevel)) {
                            // e.g. an ecpm level of "350" sets mBidEcpm and mFetchEcpm to 350 and
                            // sortPrice to 3.5. An empty level keeps the old values, but the fetch
                            // is still reported as successful.
                            mBidEcpm = Double.parseDouble(ecpmLevel);
                            mFetchEcpm = mBidEcpm;
                            //设置参竞
                            sortPrice = mBidEcpm / 100;
                        }
                        AgentBridge.fetchBidResponse("baidu", true);
                    } else {
                        LogInfo.info("baidu mRewardVideoAd is null");
                    }
                } else {
                    // Outside bidding, a fill clears the topOn try-cache state in AgentBridge.
                    AgentBridge.resetTryCache("topOn", "rewardedVideo");
                }
                AdOperateManager.getInstance().countFill(mAdSid);
            }
        });
        mRewardVideoAd.setDownloadAppConfirmPolicy(3);
        mRewardVideoAd.setUserId(SdkManager.getWeixinUserId());
        mRewardVideoAd.setExtraInfo(SdkManager.getOAID());
        // In sortPrice units this floor is 100 / 100 = 1.
        mRewardVideoAd.setBidFloor(100);//拿ecpm的时候，限制最低ecpm
        mRewardVideoAd.load();
        // The request is counted as soon as loading starts, before any fill or failure arrives.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {

    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return mRewardVideoAd != null && mRewardVideoAd.isReady();
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        // When no ad is ready, nothing is shown and no callback fires.
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            mPositionName = positionName;
            rewardCallback = callback;
            mRewardVideoAd.setShowDialogOnSkip(true);
            mRewardVideoAd.setUseRewardCountdown(false);
            mRewardVideoAd.show();
            // Cleared after show() so the same ad cannot be shown twice. The listener keeps firing
            // through the callback stored above.
            mRewardVideoAd = null;
        }
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public double getRewardVideoEcpm() {
        return sortPrice;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public void setTryShow(boolean tryShow) {
    }

    @Override
    public boolean getTryCache() {
        // Only stored and returned here; the caller decides what it means.
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean isBidding() {
        return bdHeadBidding == 0;
    }

    @Override
    public void startBidding() {
        LogInfo.info("baidu start bidding...");
        // Reloads with the config saved by init and earlier loads.
        cacheRewardVideo(null);
    }

    @Override
    public double getBidEcpm() {
        return mBidEcpm;
    }

    @Override
    public double getFetchEcpm() {
        return mFetchEcpm;
    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {
        LogInfo.info("baidu biddingSuccess:" + ecpm + "," + secondPrice);
        // The second price is sent to Baidu as a string, e.g. 2.5 becomes "2.5".
        mSecondPrice = secondPrice;
        mBidEcpm = ecpm;
        if (mRewardVideoAd != null) {
            mRewardVideoAd.biddingSuccess("" + mSecondPrice);
        }
    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {
        LogInfo.info("baidu biddingFail:" + winEcpm + "," + secondPrice);
        mSecondPrice = secondPrice;
        if (mRewardVideoAd != null) {
            // After reporting the loss, both ecpm values are zeroed and the ad is dropped, so
            // needBidding turns true.
            mRewardVideoAd.biddingFail("203");
        }
        mFetchEcpm = 0;
        mBidEcpm = 0;
        mRewardVideoAd = null;
    }

    @Override
    public boolean needBidding() {
        // A new bid is needed only when no ad is held, whether it was never loaded, already shown,
        // failed or lost.
        return mRewardVideoAd == null;
    }


}
