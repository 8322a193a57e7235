/*
 * Adapts Mintegral rewarded video to the CacheAdUtil mediation interface; only the rewarded video
 * methods do work, the banner, interstitial, splash and message ones are empty or return false or
 * 0. init reads the config and starts the SDK, and mtgHeadBidding picks one of two paths. In
 * bidding mode startBidding fetches a token and price, biddingSuccess or biddingFail settles it,
 * and cacheRewardVideo then loads with that token; otherwise cacheRewardVideo loads directly.
 * showRewardVideo plays the ready ad and drops its handler, while one shared listener forwards SDK
 * events to the stored callback and to the AdOperateManager and AgentBridge counters.
 */
package com.smart.show.network.mtg;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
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

public class MintegralRewardedVideo implements CacheAdUtil {

    /**
     * Used only when mtgHeadBidding is 0; created anew by each cacheRewardVideo and set to null
     * once shown.
     */
    MBBidRewardVideoHandler mMBBidRewardVideoHandler;

    /**
     * Used for every other mtgHeadBidding value, with the same create, show and null cycle.
     */
    MBRewardVideoHandler mMBRewardVideoHandler;

    /**
     * Price returned by getRewardVideoEcpm and passed with show, reward and end events; set on
     * every cacheRewardVideo.
     */
    double sortPrice;
    String adId;
    String unitId;
    String platformCode;
    String adTypeCode;
    String mPositionName;

    /**
     * Key for the request, fill, show and click counters, built as platformCode_adTypeCode_adId,
     * so codes 5 and 3 with adId 99 give 5_3_99.
     */
    String mAdSid;

    //0是HB  1是非HB
    int mtgHeadBidding = 1;

    /**
     * Example: an SDK price string of 2.0 gives 2.0 * 7 * 100 = 1400.
     */
    double mFetchEcpm;//价格*7*100
    /**
     * Winning eCPM from biddingSuccess; divided by 100 into sortPrice at the next cache, so 1400
     * becomes 14.
     */
    double mBidEcpm;
    /**
     * Token from the last successful bid; one load consumes it, after which needBidding asks for a
     * new bid.
     */
    String mBidToken;
    BidResponsed mBidResponsed;



    @Override
    public void init(JSONObject config) {
        String mtgAppID = config.optString("platformAppId");
        String mtgAppKey = config.optString("mtgAppKey");
        adId = config.optString("adId");
        unitId = config.optString("unitId");
        // optInt returns 0 for a missing or non-numeric key, and 0 selects bidding mode.
        mtgHeadBidding = config.optInt("mtgHeadBidding");

        // The SDK is initialised only on the first call in the process; app ids and keys from
        // later configs are ignored.
        MTGInitManager.init(SdkInfo.getActivity(),mtgAppID,mtgAppKey);
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }
    @Override
    public void cacheInterstitialAd(JSONObject config) {
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

        LogInfo.info("mtg rv config"+config);

        adId = config.optString("adId");
        unitId = config.optString("unitId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");

        // In bidding mode the price comes from the last winning eCPM, so biddingSuccess must run
        // first; after biddingFail this gives 0.
        if (isBidding()){
            sortPrice = mBidEcpm/100;
        } else {
            sortPrice = config.optDouble("sortPrice");
        }

        mAdSid = platformCode+"_"+adTypeCode+"_"+adId;

        if (mtgHeadBidding==0) {
            //hb
            mMBBidRewardVideoHandler = new MBBidRewardVideoHandler(SdkInfo.getActivity(), adId, unitId);
            //设置回调
            mMBBidRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            //加载广告
            mMBBidRewardVideoHandler.loadFromBid(mBidToken);
            // Cleared right after the load so the token serves a single load and needBidding turns
            // true again.
            mBidToken = null;
        } else {
            //非hb
            mMBRewardVideoHandler = new MBRewardVideoHandler(SdkInfo.getActivity(), adId, unitId);
            mMBRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            mMBRewardVideoHandler.load();
        }

        //请求
        AdOperateManager.getInstance().countRequest(mAdSid);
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
    public boolean hasRewardVideoCache() {
        // Checks only the handler of the current mode; after a show that handler is null, so this
        // stays false until the next cacheRewardVideo.
        if (mtgHeadBidding==0) {
            return mMBBidRewardVideoHandler != null && mMBBidRewardVideoHandler.isBidReady();
        } else {
            return mMBRewardVideoHandler != null && mMBRewardVideoHandler.isReady();
        }
    }
    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }
    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
    }

    RewardVideoCallback rewardCallback;

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        // Every listener event goes to the callback of the last show that played; before the
        // first one it is null, hence the checks below.
        if (mtgHeadBidding==0) {
            // If nothing is ready the call returns without storing or calling the callback, so the
            // caller receives no event at all.
            if (mMBBidRewardVideoHandler != null && mMBBidRewardVideoHandler.isBidReady()) {
                mPositionName = positionName;
                this.rewardCallback = callback;
                mMBBidRewardVideoHandler.showFromBid();
                // Dropped after showing so this class cannot show the same ad twice and
                // hasRewardVideoCache reports false; the shared listener still gets this ad's
                // events.
                mMBBidRewardVideoHandler = null;
            }
        } else {
            if (mMBRewardVideoHandler != null && mMBRewardVideoHandler.isReady()) {
                mPositionName = positionName;
                this.rewardCallback = callback;
                mMBRewardVideoHandler.show();
                mMBRewardVideoHandler = null;

            }
        }
    }

    /**
     * Only stored and returned; nothing in this class acts on it.
     */
    boolean mTryCache = false;

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public double getRewardVideoEcpm() {
        return sortPrice;
    }

    /**
     * One listener serves both handler types, so events from any load or show go to the latest
     * rewardCallback and are counted under the current mAdSid.
     */
    RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        //视频广告播放完成、可以下发奖励
        @Override
        public void onVideoComplete(MBridgeIds mbridgeIds) {
            if (rewardCallback != null) {
                rewardCallback.onVideoComplete();
            }
        }
        //视频广告开始缓冲
        @Override
            public void onVideoLoadSuccess(MBridgeIds mbridgeIds) {
            LogInfo.info("mtg reward video load success");
        }

        //视频广告加载成功
        @Override
            public void onLoadSuccess(MBridgeIds mbridgeIds) {
            LogInfo.info("mtg reward load success");
            //加载成功
            AdOperateManager.getInstance().countFill(mAdSid);
            AgentBridge.resetTryCache("topOn", "rewardedVideo");

        }
        //视频广告加载失败
        @Override
            public void onVideoLoadFail(MBridgeIds mbridgeIds, String errMsg) {
            LogInfo.error("mtg reward load fail:"+mbridgeIds.getPlacementId()+", "+errMsg);
            // Each failed load asks AgentBridge to cache a rewarded video again; no retry limit is
            // kept here.
            AgentBridge.cacheAd("topOn", "rewardedVideo");
        }
        //视频广告播放失败
        @Override
            public void onShowFail(MBridgeIds mbridgeIds, String s) {
            if (rewardCallback != null) {
                rewardCallback.onFail(-5, "mtg video error");
            }

        }
        //视频广告播放开始
        @Override
            public void onAdShow(MBridgeIds mbridgeIds) {
            if (rewardCallback != null) {
                rewardCallback.onAdShow(sortPrice);
            }

            //显示广告
            AdOperateManager.getInstance().countShow(mPositionName,mAdSid);
            // Show counting and reporting run even when no callback is stored.
            AgentBridge.showAdRewardVideo(sortPrice, adId, platformCode);

        }
        //视频广告关闭
        @Override
            public void onAdClose(MBridgeIds mbridgeIds, RewardInfo rewardInfo) {
            // A new cache is requested on every close, whether or not the reward was earned.
            AgentBridge.cacheAd();
            AgentBridge.adClose("rewardedVideo");
            // The reward is paid only for a complete view and before onAdClose, so callers see
            // onReward then onAdClose; the transaction id is always the fixed text transId.
            if (rewardInfo.isCompleteView()){
                //奖励
                if (rewardCallback != null) {
                    rewardCallback.onReward(mPositionName, "transId", sortPrice);
                }
                AgentBridge.showAdRewardVideoEnd(sortPrice);
            }
            if (rewardCallback != null) {
                rewardCallback.onAdClose();
            }
        }
        //视频广告点击
        @Override
            public void onVideoAdClicked(MBridgeIds mbridgeIds) {
            if (rewardCallback != null) {
                rewardCallback.onAdClick();
            }
            //广告点击上传
            AdOperateManager.getInstance().countClick(mPositionName,mAdSid);
            AgentBridge.clickAdRewardVideo();

        }
        //结束页展示
        @Override
            public void onEndcardShow(MBridgeIds mbridgeIds) {

        }

    };

    @Override
    public void showSplash(JSONObject config) {
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public boolean isBidding() {
        LogInfo.info("mtg reward video isBidding:"+mtgHeadBidding);
        return mtgHeadBidding==0;
    }

    @Override
    public void startBidding() {
        LogInfo.info("mtg start bidding...");
        // A new BidManager is made per call and the result arrives later through the listener;
        // only a success sets mBidResponsed, mBidToken and mFetchEcpm.
        BidManager bidManager = new BidManager(adId,unitId);
        bidManager.setBidListener(new BidListennning() {

            @Override
            public void onFailed(String errMsg) {
                LogInfo.info("mtg reward bidding onFailed:"+errMsg);
                // A failure leaves the previous token and prices as they were.
                AgentBridge.fetchBidResponse("mtg",false);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                mBidResponsed = bidResponsed;
                mBidToken = mBidResponsed.getBidToken();
                mFetchEcpm = Double.parseDouble(bidResponsed.getPrice()) * 7 * 100;

                LogInfo.info("mtg reward bidding onSuccessed bidToken:"+mBidToken);
                LogInfo.info("mtg price:"+bidResponsed.getPrice());
                LogInfo.info("mtg fetch ecpm: "+mFetchEcpm);
                AgentBridge.fetchBidResponse("mtg",true);
            }
        });
        bidManager.bid();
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
        // Kept for sortPrice at the next cacheRewardVideo; the win notice goes to the last
        // successful bid response, if there is one.
        mBidEcpm = ecpm;
        if (mBidResponsed != null){
            mBidResponsed.sendWinNotice(SdkInfo.getActivity());
        }


    }

    @Override
    public void biddingFail(double winEcpm,double secondPrice, String winPlatformCode) {

        if (mBidResponsed != null){
            mBidResponsed.sendLossNotice(SdkInfo.getActivity(), BidLossCode.bidPriceNotHighest());
        }
        // Reset so needBidding returns true and a later bidding-mode cache gets sortPrice 0;
        // mBidResponsed itself is kept.
        mFetchEcpm = 0;
        mBidEcpm = 0;
        mBidToken = null;
    }

    @Override
    public boolean needBidding() {
        LogInfo.info("needBidding:"+mBidToken);
        // True for a null or empty token: before any successful bid, after a load consumed it, or
        // after a lost bid.
        return TextUtils.isEmpty(mBidToken);
    }
}
