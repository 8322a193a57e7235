package com.obnorex.merge.agent;

import android.view.ViewGroup;

import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.LogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation over SdkManager2's positions: which load follows which, the fallback of a failed
 * load or banner, and the header-bidding round. The adapters call it on the main looper. The first
 * String of cacheAd, resetTryCache and resetTryShow is a tag of the caller's and is not read.
 */
public final class AgentBridge {

    /**
     * The bidders of the current round, and how many of them have not answered yet.
     */
    private static final List<AdEntity> sBidders = new ArrayList<>();
    private static int sPendingBids;

    /**
     * The next loads: every position caches what it lacks; a bidding position without a cache
     * that needs a bid starts one instead and joins the current round.
     */
    public static void cacheAd() {
        for (AdEntity adEntity : SdkManager2.getInstance().adSourceList) {
            if (adEntity.adapter == null || sBidders.contains(adEntity)) {
                continue;
            }
            if (adEntity.isBidding() && !adEntity.hasCache() && adEntity.adapter.needBidding()) {
                sBidders.add(adEntity);
                sPendingBids++;
                adEntity.adapter.startBidding();
            } else {
                adEntity.cacheAd();
            }
        }
    }

    /**
     * A load of this format failed: the first position of the format with an adapter, not tried yet
     * and without a cache loads.
     */
    public static void cacheAd(String tag, String adTypeCode) {
        for (AdEntity adEntity : SdkManager2.getInstance().adSourceList) {
            if (adTypeCode.equals(adEntity.adTypeCode) && adEntity.adapter != null && !adEntity.isTryCache() && !adEntity.hasCache()) {
                LogInfo.info("fallback " + adTypeCode + " to " + adEntity.adId);
                adEntity.cacheAd();
                return;
            }
        }
        LogInfo.info("no untried " + adTypeCode + " position left");
    }

    /**
     * A load of this format filled: its positions may all be tried again.
     */
    public static void resetTryCache(String tag, String adTypeCode) {
        for (AdEntity adEntity : SdkManager2.getInstance().adSourceList) {
            if (adTypeCode.equals(adEntity.adTypeCode)) {
                adEntity.clearTryCache();
            }
        }
    }

    /**
     * A banner filled: every banner position may be shown again.
     */
    public static void resetTryShow(String tag, String adTypeCode) {
        for (AdEntity adEntity : SdkManager2.getInstance().adSourceList) {
            if (adTypeCode.equals(adEntity.adTypeCode)) {
                adEntity.setTryShow(false);
            }
        }
    }

    /**
     * A banner failed: the next banner position not tried for show takes the slot.
     */
    public static void showBanner(String positionName, ViewGroup parent) {
        for (AdEntity adEntity : SdkManager2.getInstance().adSourceList) {
            if ("banner".equals(adEntity.adTypeCode) && adEntity.adapter != null && !adEntity.adapter.getTryShow()) {
                LogInfo.info("banner " + positionName + " falls to " + adEntity.adId);
                adEntity.setTryShow(true);
                adEntity.showBanner(parent, positionName);
                return;
            }
        }
        LogInfo.info("no untried banner position left for " + positionName);
    }

    /**
     * One bidder answered. Once all have, the highest fetched price wins at its price with the
     * second price, and loads; the others lose to it.
     */
    public static void fetchBidResponse(String platform, boolean success) {
        LogInfo.info("bid response " + platform + ": " + success);
        if (sPendingBids <= 0 || --sPendingBids > 0) {
            return;
        }
        AdEntity winner = null;
        double secondPrice = 0;
        for (AdEntity bidder : sBidders) {
            double price = bidder.getFetchEcpm();
            if (winner == null || price > winner.getFetchEcpm()) {
                if (winner != null) {
                    secondPrice = winner.getFetchEcpm();
                }
                winner = bidder;
            } else if (price > secondPrice) {
                secondPrice = price;
            }
        }
        List<AdEntity> bidders = new ArrayList<>(sBidders);
        sBidders.clear();
        if (winner == null) {
            return;
        }
        double winPrice = winner.getFetchEcpm();
        LogInfo.info("bidding won by " + winner.platformCode + " at " + winPrice + ", second " + secondPrice);
        for (AdEntity bidder : bidders) {
            if (bidder != winner) {
                bidder.adapter.biddingFail(winPrice, secondPrice, winner.platformCode);
            }
        }
        winner.adapter.biddingSuccess(winPrice, secondPrice);
        winner.cacheAd();
    }

    /**
     * A rewarded video was shown at this price.
     */
    public static void showAdRewardVideo(double ecpm, String adId, String platformCode) {
        SdkManager2.getInstance().currentEcpm = ecpm;
        LogInfo.info("reward video shown " + platformCode + " " + adId + " at " + ecpm);
    }

    public static void showAdRewardVideoEnd(double ecpm) {
        LogInfo.info("reward video rewarded at " + ecpm);
    }

    public static void clickAdRewardVideo() {
        LogInfo.info("reward video clicked");
    }

    public static void adClose(String adTypeCode) {
        LogInfo.info("ad closed: " + adTypeCode);
    }

    public static void showAdInterstitial(double ecpm) {
        LogInfo.info("interstitial shown at " + ecpm);
    }

    public static void showAdHalfInterstitial(double ecpm) {
        LogInfo.info("half interstitial shown at " + ecpm);
    }

    public static void showAdMessage(double ecpm) {
        LogInfo.info("message ad shown at " + ecpm);
    }

    public static void clickAdInterstitial() {
        LogInfo.info("interstitial clicked");
    }
}
