/*
 * Declares what each ad-network adapter does for AdEntity and AgentBridge: init from a config, a
 * bidding round, a cache, has-cache and show group per format, prices, and tried flags that steer
 * fallbacks. In a round, needBidding and startBidding come first, then
 * AgentBridge.fetchBidResponse calls biddingSuccess on the winner and biddingFail on the rest.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * What every ad-network adapter offers to AdEntity and AgentBridge.
 */
public interface CacheAdUtil {

    void init(JSONObject config);

    void startBidding();

    boolean isBidding();

    /**
     * AgentBridge.cacheAd starts a bid only when this is true for a bidding position with no
     * cache; otherwise it caches directly.
     */
    boolean needBidding();

    void biddingSuccess(double ecpm, double secondPrice);

    /**
     * A loser gets the winner's price, the second price and the winner's platform code.
     */
    void biddingFail(double winEcpm, double secondPrice, String winPlatformCode);

    void cacheInterstitialAd(JSONObject config);

    boolean hasInterstitialCache();

    void showInterstitial(String positionName, InterstitialCallback callback);

    void cacheBanner(JSONObject config);

    boolean hasBannerCache();

    void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer);

    /**
     * Not every adapter holds a banner, so the default does nothing.
     */
    default void destroyBanner() {
    }

    void cacheMessageAd(JSONObject config);

    boolean hasMessageCache();

    void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback);

    void destroyMessageAd();

    void cacheRewardVideo(JSONObject config);

    boolean hasRewardVideoCache();

    void showRewardVideo(String positionName, RewardVideoCallback callback);

    /**
     * This is the price AgentBridge compares across bidders once all have answered.
     */
    double getFetchEcpm();

    double getBidEcpm();

    double getInterstitialEcpm();

    double getRewardVideoEcpm();

    boolean getTryCache();

    void setTryCache(boolean tryCache);

    /**
     * AgentBridge.showBanner reads this directly to skip banner positions already tried for show.
     */
    boolean getTryShow();

    void setTryShow(boolean tryShow);

    void showSplash(JSONObject config);
}
