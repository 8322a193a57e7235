/*
 * Shows a banner through the ad SDK's UnifiedBannerView and reports request, fill, show and click
 * counts to AdOperateManager under a key built from the placement config. init passes the app id
 * to GDTInitManager. showBanner reads the config into fields, builds a new banner view with a
 * listener, replaces the container's children with it and starts the load. The listener's
 * callbacks read those fields when the SDK calls back, so they must be set before loadAD.
 * destroyBanner clears the container and releases the view; the other ad types and bidding members
 * do nothing or return fixed values.
 */
package com.smart.show.network.gdt;

import android.graphics.Point;
import android.view.Gravity;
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
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.smart.show.network.gdt.config.GDTInitManager;

import org.json.JSONObject;

/**
 * Each showBanner call overwrites the placement fields, so one instance tracks only its most
 * recent banner, and the listener sees the current field values rather than those at creation
 * time.
 */
public class GDTBanner implements CacheAdUtil {

    UnifiedBannerView mBannerView;
    FrameLayout mBannerContainer;
    ViewGroup mParent;

    String mPositionName;
    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mAdSid;
    /**
     * Only stored by setTryShow and returned by getTryShow; nothing else in this class reads it.
     */
    private boolean mTryShow;


    @Override
    public void init(JSONObject config) {
        String gdtAppId = config.optString("platformAppId");
        GDTInitManager.init(SdkInfo.getActivity(), gdtAppId);
    }


    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
        LogInfo.info("gdt banner config" + config);
        mPositionName = config.optString("positionName");
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // optDouble yields NaN when sortPrice is missing; here the value is only stored.
        sortPrice = config.optDouble("sortPrice");

        // Example: platformCode "p1", adTypeCode "banner" and adId "123" give the key
        // "p1_banner_123", which the request, fill, show and click counts all use.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        mParent = parent;
        mBannerContainer = bannerContainer;

        // Creating the view does not load it; loading starts at loadAD below, after the view is
        // attached to the container.
        mBannerView = new UnifiedBannerView(SdkInfo.getActivity(), adId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogInfo.info("gdt banner onNoAD:" + adError.getErrorCode() + "," + adError.getErrorMsg());
                // On no fill, the same position and parent are handed back to
                // AgentBridge.showBanner; nothing is retried or counted here.
                AgentBridge.showBanner(mPositionName, mParent);
            }

            @Override
            public void onADReceive() {
                LogInfo.info("gdt banner onAdReceive ");
                // A fill is counted by key only, without the position name, unlike the show and
                // click counts.
                AdOperateManager.getInstance().countFill(mAdSid);

                AgentBridge.resetTryShow("topOn", "banner");
            }

            @Override
            public void onADExposure() {
                LogInfo.info("gdt banner onAdShow ");
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
            }

            @Override
            public void onADClosed() {
                LogInfo.info("gdt banner onAdClose");
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClicked() {
                LogInfo.info("gdt banner onAdClick ");
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }
        });

        // Clearing first keeps a single banner in the container when showBanner is called again
        // with the same container.
        bannerContainer.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        bannerContainer.addView(mBannerView, getUnifiedBannerLayoutParams());
        mBannerView.loadAD();

        // Counted once per showBanner call, whatever the load later reports.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    /**
     * Width is the full default-display width in pixels and height is that width divided by 6.4,
     * rounded: a 1080-pixel-wide screen gives 1080 / 6.4 = 168.75, so 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        SdkInfo.getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasBannerCache() {
        // Always reports a cache, because banners are created and loaded on demand in showBanner
        // and cacheBanner does nothing.
        return true;
    }

    @Override
    public void destroyBanner() {
        // Both fields are null until showBanner runs, so destroyBanner may be called before any
        // banner exists.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
            // Nulling the view means a second destroyBanner skips the SDK destroy call.
            mBannerView = null;
        }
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
    public void showSplash(JSONObject config) {

    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {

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
        return false;
    }

    @Override
    public void setTryCache(boolean tryCache) {

    }


}
