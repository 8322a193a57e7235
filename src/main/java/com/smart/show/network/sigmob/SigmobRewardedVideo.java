/*
 * Loads and plays a rewarded video through the Sigmob WindRewardVideoAd, with optional
 * server-to-server header bidding. When sgHeadBidding is 1, startBidding fetches a token and
 * price, biddingSuccess or biddingFail report the auction through the win or loss URL, and
 * cacheRewardVideo then loads with that token and prices the ad at the winning eCPM divided by
 * 100. Otherwise it loads without a token at the configured sortPrice. Listener events feed
 * counters in AdOperateManager, AgentBridge and the caller's RewardVideoCallback, which
 * showRewardVideo supplies. init must run before startBidding, since it sets the app id and ad id
 * that the token request sends.
 */
package com.smart.show.network.sigmob;

import android.text.TextUtils;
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
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.smart.show.network.sigmob.bidding.SigmobS2SBiddingUtils;
import com.smart.show.network.sigmob.config.SigmobInitManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SigmobRewardedVideo implements CacheAdUtil {
    /**
     * A value of 1 turns on header bidding through isBidding; any other value, including the 0
     * that optInt gives for a missing key, loads without a token.
     */
    int sgHeadBidding;
    String adId;
    String adTypeCode;
    String platformCode;
    String mAdSid;
    String mPositionName;
    /**
     * Loss and win notice URLs from the first bid of the last fetch; biddingFail and
     * biddingSuccess fill in their placeholders.
     */
    String lurl;
    String nurl;
    String platformAppId;
    /**
     * Winning eCPM from biddingSuccess; cacheRewardVideo divides it by 100 for sortPrice, and
     * biddingFail resets it to 0.
     */
    double mBidEcpm;
    double sortPrice;
    /**
     * Price of the last fetched bid; it is reset to 0 when a fetch starts, after a token load and
     * after a loss.
     */
    double mFetchEcpm;
    /**
     * The bidid from the last fetch; needBidding asks for a new fetch while it is empty, and the
     * next load consumes it.
     */
    String mBidToken;
    boolean mTryCache = false;

    /**
     * The loaded ad, set to null once shown so that a played ad is never reported ready again.
     */
    WindRewardVideoAd rewardVideoAd;
    RewardVideoCallback rewardCallback;

    @Override
    public void init(JSONObject config) {
        sgHeadBidding = config.optInt("sgHeadBidding");
        platformAppId = config.optString("platformAppId");
        String appKey = config.optString("sgAppKey");
        adId = config.optString("adId");

        SigmobInitManager.init(SdkInfo.getActivity(), platformAppId, appKey);
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

        LogInfo.info("sibmob rv config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        if(isBidding()){
            // Example: after biddingSuccess(1500, …) sortPrice becomes 15.0; after a loss mBidEcpm
            // is 0, so sortPrice is 0.
            sortPrice = mBidEcpm/100;
        }else {
            sortPrice = config.optDouble("sortPrice");
        }
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        // The request carries the user id from SdkManager.getWeixinUserId and an empty option map.
        WindRewardAdRequest request = new WindRewardAdRequest(adId, SdkManager.getWeixinUserId(), new HashMap<String, Object>());

        rewardVideoAd = new WindRewardVideoAd(request);
        // Each new ad object gets a fresh listener that reads the fields when an event fires, so
        // it sees the mPositionName and rewardCallback that showRewardVideo sets later.
        rewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdPreLoadFail(String s) {

            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {

            }

            @Override
            public void onRewardAdLoadSuccess(String s) {
                LogInfo.info("sigmob reward load success");
                // Fill is counted under the same mAdSid key as the request counted at the end of
                // cacheRewardVideo.
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("", "rewardedVideo");
            }

            @Override
            public void onRewardAdPlayStart(String s) {
                // rewardCallback stays null until showRewardVideo sets it, which is why each event
                // checks it first.
                if (rewardCallback != null) {
                    rewardCallback.onAdShow(sortPrice);
                }
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                AgentBridge.showAdRewardVideo(sortPrice, adId, platformCode);
            }

            @Override
            public void onRewardAdPlayEnd(String s) {

                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onRewardAdClicked(String s) {
                if (rewardCallback != null) {
                    rewardCallback.onAdClick();
                }
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                AgentBridge.clickAdRewardVideo();
            }

            @Override
            public void onRewardAdClosed(String s) {
                // AgentBridge is asked to cache again and told that the rewardedVideo unit closed,
                // before the caller's onAdClose runs.
                AgentBridge.cacheAd();
                AgentBridge.adClose("rewardedVideo");
                if (rewardCallback != null) {
                    rewardCallback.onAdClose();
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                if (rewardCallback != null) {
                    // The transaction id passed on is the fixed text transId, with the current
                    // sortPrice as the value.
                    rewardCallback.onReward(mPositionName, "transId", sortPrice);
                }
                AgentBridge.showAdRewardVideoEnd(sortPrice);
            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String placementId) {
                LogInfo.error("sigmob reward load fail:" + windAdError.getErrorCode() + ", " + windAdError.getMessage() + ", " + placementId);
                // A load failure is only logged and the rewardedVideo slot handed back to
                // AgentBridge; the caller's callback hears nothing.
                AgentBridge.cacheAd("", "rewardedVideo");
            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {
                if (rewardCallback != null) {

                    // Play errors reach the caller as code -5 with a fixed message.
                    rewardCallback.onFail(-5, "csj video error");
                }
            }
        });

        if (rewardVideoAd != null) {
            // The token path runs only in bidding mode with a token in hand. Token and fetch price
            // are then cleared, so the same bid is not reused and needBidding asks for a new one.
            if (isBidding() && !TextUtils.isEmpty(mBidToken)) {
                rewardVideoAd.loadAd(mBidToken);
                mBidToken = null;
                mFetchEcpm = 0;
            } else {
                rewardVideoAd.loadAd();
            }
        }
        // The request is counted whether or not the load later fails.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasRewardVideoCache() {
        // Readiness comes from the ad's isReady; after a show the field is null, so this returns
        // false until the next cacheRewardVideo.
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        // With no ready ad nothing happens, and neither the position nor the callback is stored.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            mPositionName = positionName;
            rewardCallback = callback;
            rewardVideoAd.show(new HashMap<String, String>());
            rewardVideoAd = null;
        }
    }

    @Override
    public void showSplash(JSONObject config) {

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
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd(){}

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
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void destroyBanner() {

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
    public double getRewardVideoEcpm() {
        // This is sortPrice from the last cacheRewardVideo: the configured price, or mBidEcpm
        // divided by 100 in bidding mode.
        return sortPrice;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public boolean getTryShow(){
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow){}

    @Override
    public boolean isBidding() {
        return sgHeadBidding == 1;
    }

    @Override
    public void startBidding() {
        LogInfo.info("sigmob start bidding...");

        // The old token and price are cleared first, so a failed or pending fetch leaves
        // needBidding true and getFetchEcpm at 0.
        mBidToken = null;
        mFetchEcpm = 0;

        // The WindAds SDK token goes with the app id and ad id to SigmobS2SBiddingUtils, and the
        // answer arrives in onSuccess or onFail.
        String sdkToken = WindAds.sharedAds().getSDKToken();
        SigmobS2SBiddingUtils.requestBiddingToken(platformAppId, adId, sdkToken, new SigmobS2SBiddingUtils.RequestTokenCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject respJson = new JSONObject(response);
                    // bidid becomes the token even when seatbid or bid is missing. In that case
                    // the price stays 0, and nurl and lurl keep their earlier values.
                    mBidToken = respJson.optString("bidid");
                    JSONArray seatbid = respJson.optJSONArray("seatbid");
                    if (seatbid != null && seatbid.length() > 0) {
                        // Only the first bid of the first seat is read.
                        JSONObject firstSeat = seatbid.getJSONObject(0);
                        JSONArray bid = firstSeat.optJSONArray("bid");
                        if (bid != null && bid.length() > 0) {
                            JSONObject firstBid = bid.getJSONObject(0);
                            // optInt drops any fractional part of the price and gives 0 when the
                            // price is missing.
                            mFetchEcpm = firstBid.optInt("price");
                            LogInfo.info("sigmob fetch ecpm:" + mFetchEcpm);
                            nurl = firstBid.optString("nurl");
                            lurl = firstBid.optString("lurl");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that can't be read is a failed fetch: no token, and the price is
                    // still the 0 set above.
                    mBidToken = null;
                    AgentBridge.fetchBidResponse("sigmob", false);
                    return;
                }
                // Success is reported whenever the body parsed, even if no bid was found in it.
                AgentBridge.fetchBidResponse("sigmob", true);
            }

            @Override
            public void onFail(String s) {
                AgentBridge.fetchBidResponse("sigmob", false);
            }
        });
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
        mBidEcpm = ecpm;

        if (!TextUtils.isEmpty(nurl)) {
            // Example: a nurl ending price=__AUCTION_PRICE__ with ecpm 1500.0 becomes
            // price=1500.0, because the double is joined into the string as text. The token is
            // kept, so the next cacheRewardVideo loads with it.
            SigmobS2SBiddingUtils.biddingSuccess(nurl.replace("__AUCTION_PRICE__", "" + ecpm));
        }
    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {
        // A null or unlisted winPlatformCode keeps the value 10001.
        int winAdn = 10001;
        // Matching is exact and case-sensitive; for example, ks gives 4.
        if ("sigmob".equals(winPlatformCode)) {
            winAdn = 1;
        } else if ("csj".equals(winPlatformCode)) {
            winAdn = 2;
        } else if ("ylh".equals(winPlatformCode)) {
            winAdn = 3;
        } else if ("ks".equals(winPlatformCode)) {
            winAdn = 4;
        }else if ("baidu".equals(winPlatformCode)) {
            winAdn = 5;
        }else if ("mtg".equals(winPlatformCode)) {
            winAdn = 6;
        }

        if (!TextUtils.isEmpty(lurl)) {
            // Example: winEcpm 2000.0 and winner csj fill the URL with 2000.0, loss code 2 and
            // winner id 2.
            SigmobS2SBiddingUtils.biddingLoss(lurl.replace("__AUCTION_PRICE__", "" + winEcpm)
                    .replace("_BIDLOSSCODE_", "2")
                    .replace("_WINADNID_", "" + winAdn));
        }

        // With token and prices cleared, needBidding turns true, and if bidding stays on, the next
        // cacheRewardVideo loads without a token at sortPrice 0.
        mBidToken = null;
        mFetchEcpm = 0;
        mBidEcpm = 0;
    }

    @Override
    public boolean needBidding(){
        // True whenever no token is held: before the first fetch, after a failed or bidless fetch,
        // after a token load and after a loss.
        return TextUtils.isEmpty(mBidToken);
    }
}
