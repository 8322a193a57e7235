package com.smart.show.network.gdt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.smart.show.network.gdt.bidding.GDTS2SBiddingUtils;
import com.smart.show.network.gdt.config.GDTInitManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gdt platform: rewarded video ad.
 */
public class GDTRewardedVideo implements CacheAdUtil {

    /**
     * Passed both to GDTInitManager and to the bidding token request.
     */
    String platformAppId;
    // Head bidding parameter, 1 represents active bidding.
    int ylhHeadBidding = 2;
    // The unique code of the ad.
    String adId;
    // The unique code of the ad platform.
    String platformCode;
    // The unique code of the ad type.
    String adTypeCode;
    // Price used for sorting; derived from the bid ecpm when bidding is active.
    double sortPrice;
    /**
     * Combined key platformCode_adTypeCode_adId under which requests, fills, shows and clicks are
     * counted.
     */
    String mAdSid;
    String mPositionName;

    /**
     * A new instance is made by each cacheRewardVideo and dropped after showAD.
     */
    RewardVideoAD mRewardVideoAD;

    /**
     * Set by startBidding's success callback, used and cleared by cacheRewardVideo, and cleared by
     * biddingFail; needBidding is true whenever it is null or empty.
     */
    String mS2sBiddingToken;
    // Price returned by the bidding token request.
    double mFetchEcpm;
    /**
     * Recorded by biddingSuccess, turned into sortPrice by cacheRewardVideo, and reset to 0 by
     * biddingFail.
     */
    double mBidEcpm;
    /**
     * Becomes true in onVideoCached and false once showRewardVideo plays the ad.
     */
    boolean hasCache;

    /**
     * Package name and app label sent with the token request; name is null when getAppName fails.
     */
    String bundle;
    String name;

    /**
     * Taken from the first bid of the first seatbid; a later response without a bid leaves the
     * earlier URLs in place.
     */
    String nurl;
    String lurl;

    RewardVideoCallback rewardCallback;

    boolean mTryCache = false;

    public GDTRewardedVideo() {
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void init(JSONObject config) {
        platformAppId = config.optString("platformAppId");
        // optInt returns 0 when the key is missing, which overrides the default of 2 and still
        // means isBidding is false.
        ylhHeadBidding = config.optInt("ylhHeadBidding");
        adId = config.optString("adId");
        GDTInitManager.init(SdkInfo.getActivity(), platformAppId);
        bundle = SdkInfo.getActivity().getPackageName();
        name = getAppName(SdkInfo.getActivity());
    }

    /**
     * Win notice that fills the price placeholders in nurl. Example: ecpm 1500 and secondPrice 1200
     * become "1500.0" and "1200.0", because a double is concatenated. It is skipped when no nurl
     * was received.
     */
    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {
        // Stored even when no nurl exists, so the next cacheRewardVideo can still derive sortPrice
        // from it.
        mBidEcpm = ecpm;
        if (!TextUtils.isEmpty(nurl)) {
            GDTS2SBiddingUtils.biddingSuccess(nurl.replace("${AUCTION_PRICE}", "" + ecpm)
                    .replace("${HIGHEST_LOSS_PRICE}", "" + secondPrice));
        }
    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {
        // Whatever the winner's code, execution continues to the same loss notice below.
        if ("sigmob".equals(winPlatformCode)) {
        } else if ("csj".equals(winPlatformCode)) {
        } else if ("ylh".equals(winPlatformCode)) {
        } else if ("ks".equals(winPlatformCode)) {
        } else if ("baidu".equals(winPlatformCode)) {
        } else if ("mtg".equals(winPlatformCode)) {
        }
        // Loss notice with the winning price and fixed seat and loss values. It is skipped when no
        // lurl was received.
        if (!TextUtils.isEmpty(lurl)) {
            GDTS2SBiddingUtils.biddingLoss(lurl.replace("${AUCTION_PRICE}", "" + winEcpm)
                    .replace("${AUCTION_SEAT_ID}", "2")
                    .replace("${AUCTION_LOSS}", "1"));
        }

        // Clearing these makes needBidding true again, so the next load runs without a token and a
        // bidding sortPrice becomes 0.
        mS2sBiddingToken = null;
        mFetchEcpm = 0;
        mBidEcpm = 0;
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public boolean needBidding() {
        return TextUtils.isEmpty(mS2sBiddingToken);
    }

    @Override
    public void cacheBanner(JSONObject config) {
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
    }

    @Override
    public void cacheMessageAd(JSONObject config) {
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {
        LogInfo.info("gdt reward config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        if (isBidding()) {
            // The bid price is divided by 100: a mBidEcpm of 1500 gives a sortPrice of 15.0.
            sortPrice = mBidEcpm / 100;
        } else {
            // optDouble returns NaN when sortPrice is absent.
            sortPrice = config.optDouble("sortPrice");
        }
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        LogInfo.info("mS2sBiddingToken:" +mS2sBiddingToken);
        // The token constructor is used only when a token is held; otherwise the ad loads without
        // one.
        if (!TextUtils.isEmpty(mS2sBiddingToken)) {
            mRewardVideoAD = new RewardVideoAD(SdkInfo.getActivity(), adId, rewardVideoADListener, true, mS2sBiddingToken);
        } else {
            mRewardVideoAD =
                    new RewardVideoAD(SdkInfo.getActivity(), adId, rewardVideoADListener, true);
        }
        mRewardVideoAD.loadAD();
        // The token is cleared right after loadAD, so each token serves a single load and another
        // startBidding is needed for the next.
        mS2sBiddingToken = null;
        mFetchEcpm = 0;

        AdOperateManager.getInstance().countRequest(mAdSid);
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
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
    }

    @Override
    public boolean hasRewardVideoCache() {
        // isValid comes from the SDK; hasCache is only set by onVideoCached, so a loaded but
        // uncached ad still reports false.
        return (mRewardVideoAD != null && hasCache && mRewardVideoAD.isValid());
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        // When not ready, nothing runs and the callback is not stored, so the caller receives no
        // events for this call.
        if (mRewardVideoAD != null && hasCache && mRewardVideoAD.isValid()) {
            mPositionName = positionName;
            this.rewardCallback = callback;
            mRewardVideoAD.showAD();
            // Cleared after showAD so hasRewardVideoCache turns false and a second call does
            // nothing until another ad is cached.
            hasCache = false;
            mRewardVideoAD = null;
        }
    }

    @Override
    public void showSplash(JSONObject config) {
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
     * One listener serves every RewardVideoAD this object creates and reads fields at event time,
     * so events use the current sortPrice, mPositionName and rewardCallback.
     */
    RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            LogInfo.info(adId + " gdt reward load success");
            AdOperateManager.getInstance().countFill(mAdSid);
            // Counts a fill under mAdSid, then calls resetTryCache with fixed arguments.
            AgentBridge.resetTryCache("topOn", "rewardedVideo");
        }

        @Override
        public void onVideoCached() {
            LogInfo.info(adId + " gdt reward cache success");
            // Only after this does showRewardVideo agree to play.
            hasCache = true;
        }

        @Override
        public void onADShow() {
            if (rewardCallback != null) {
                // The price reported to the caller and the bridge is sortPrice, i.e. the
                // bid-derived value or the configured one.
                rewardCallback.onAdShow(sortPrice);
            }
            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
            AgentBridge.showAdRewardVideo(sortPrice, adId, platformCode);
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (rewardCallback != null) {
                // The SDK's reward map is ignored; the fixed string "transId" is passed instead.
                rewardCallback.onReward(mPositionName, "transId", sortPrice);
            }
            AgentBridge.showAdRewardVideoEnd(sortPrice);
        }

        @Override
        public void onADClick() {
            if (rewardCallback != null) {
                rewardCallback.onAdClick();
            }
            AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            AgentBridge.clickAdRewardVideo();
        }

        @Override
        public void onVideoComplete() {
            if (rewardCallback != null) {
                rewardCallback.onVideoComplete();
            }
        }

        @Override
        public void onADClose() {
            // Both bridge calls run before the caller's onAdClose.
            AgentBridge.cacheAd();
            AgentBridge.adClose("rewardedVideo");
            if (rewardCallback != null) {
                rewardCallback.onAdClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            LogInfo.error(adId + " gdt reward load fail:" + adError.getErrorCode() + ", " + adError.getErrorMsg());
            // Only logs and calls the bridge; hasCache and mRewardVideoAD are left as they were.
            AgentBridge.cacheAd("topOn", "rewardedVideo");
        }
    };

    /**
     * Returns null on any failure. The label may be a resource or a plain string.
     */
    public String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // loadLabel handles a label given either as a resource or as a plain string.
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double getRewardVideoEcpm() {
        // Whatever cacheRewardVideo last computed, possibly NaN when the config lacked sortPrice.
        return sortPrice;
    }

    @Override
    public boolean isBidding() {
        return ylhHeadBidding == 1;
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
    public void startBidding() {
        LogInfo.info("gdt start bidding...");
        // Reset before the request, so getFetchEcpm reads 0 and needBidding reads true until a
        // response arrives.
        mS2sBiddingToken = null;
        mFetchEcpm = 0;
        GDTS2SBiddingUtils.requestBiddingToken(bundle, name, platformAppId, adId, new GDTS2SBiddingUtils.RequestTokenCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // optString gives an empty string when no token key exists, which needBidding
                    // treats the same as no token.
                    mS2sBiddingToken = responseObject.optString("token");
                    JSONArray seatbids = responseObject.optJSONArray("seatbid");
                    if (seatbids != null && seatbids.length() > 0) {
                        JSONArray bids = seatbids.getJSONObject(0).optJSONArray("bid");
                        if (bids != null && bids.length() > 0) {
                            JSONObject bid = bids.getJSONObject(0);
                            // optInt truncates a fractional price: 12.7 becomes 12.
                            mFetchEcpm = bid.optInt("price");
                            LogInfo.info("gdt fetch ecpm:" + mFetchEcpm);
                            nurl = bid.optString("nurl");
                            lurl = bid.optString("lurl");
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    // A body that can't be read is a failed fetch: no token, and the price is
                    // still the 0 set above.
                    mS2sBiddingToken = null;
                    AgentBridge.fetchBidResponse("gdt", false);
                    return;
                }
                // Reported as success even when no bid came back. mFetchEcpm then stays 0.
                AgentBridge.fetchBidResponse("gdt", true);
            }

            @Override
            public void onFail(String errorMsg) {
                // Token and price keep the null and 0 set at the start of startBidding.
                AgentBridge.fetchBidResponse("gdt", false);
            }
        });
    }
}
