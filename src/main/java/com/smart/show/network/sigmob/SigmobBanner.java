/*
 * Banner adapter for the CacheAdUtil contract; it loads on demand rather than caching ahead.
 * showBanner reads the ids from the config, replaces the WMBannerView, attaches a listener and
 * starts a load, then counts a request. A successful load counts a fill, resets the try-show state
 * in AgentBridge, and the private showBanner places the view into the container. A failed load
 * passes the slot back to AgentBridge so another source can fill it. The listener reads the shared
 * fields when each callback fires, so a later showBanner call changes the position and sid that
 * these callbacks report.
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
import com.smart.show.network.sigmob.config.SigmobInitManager;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class SigmobBanner implements CacheAdUtil {

    @Override
    public void showSplash(JSONObject config) {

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
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mPositionName;
    String mAdSid;
    ViewGroup mParent;
    FrameLayout mBannerContainer;
    private boolean mHasShowDownloadActive = false;

    /**
     * Set and read only through the try-show accessors; nothing in this class branches on it.
     */
    private boolean mTryShow;

    /**
     * The one live banner view. It is destroyed and replaced on each showBanner call.
     */
    private WMBannerView bannerView;

    @Override
    public void init(JSONObject config) {
        String sgAppId = config.optString("platformAppId");
        String sgAppKey = config.optString("sgAppKey");

        SigmobInitManager.init(SdkInfo.getActivity(), sgAppId, sgAppKey);

    }

    @Override
    public boolean getTryCache() {
        // Always false here, and setTryCache ignores its argument, since banners are not
        // preloaded.
        return false;
    }

    @Override
    public void setTryCache(boolean tryCache) {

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
    public double getInterstitialEcpm() {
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
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasBannerCache() {
        // Returns true without checking any load. Callers therefore go straight to showBanner,
        // which does the loading.
        return true;
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
        LogInfo.info("ba config" + config);
        mPositionName = config.optString("positionName");
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // For example, platformCode "sg", adTypeCode "ba" and adId "7" give "sg_ba_7". Fill, show
        // and click counts all use this key.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        // parent is kept only so a failed load can hand the slot back to AgentBridge. The
        // banner itself goes into bannerContainer.
        mParent = parent;
        mBannerContainer = bannerContainer;
        // A new view is made on every showBanner call. An earlier banner is destroyed, and its view
        // stays in the container until the new one loads or destroyBanner runs.
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Built on the activity from SdkInfo, so that activity must be current at this point.
        bannerView = new WMBannerView(SdkInfo.getActivity());
        bannerView.setAutoAnimation(true);
        bannerView.setAdListener(new WMBannerAdListener() {
            @Override
            public void onAdLoadSuccess(String placement) {
                LogInfo.info("sigmob banner load success");
                // The fill is counted before the view is attached, so it is recorded even if the
                // view later turns out not to be ready.
                AdOperateManager.getInstance().countFill(mAdSid);
                //合并，成功回调
                AgentBridge.resetTryShow("topOn", "banner");
                // Calls the private no-argument showBanner, not the overridden one, so no new load
                // is started.
                showBanner();
            }

            @Override
            public void onAdLoadError(WindMillError windMillError, String placement) {
                // On failure the same position and parent go back to
                // AgentBridge.showBanner, so another source can fill the slot.
                LogInfo.error("sigmob banner error:"+ windMillError.getErrorCode() + ", " + windMillError.getMessage());
                //合并，失败回调
                AgentBridge.showBanner(mPositionName, mParent);
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError windMillError, String placement) {

            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {

            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                // Counted under the position from the latest showBanner call.
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {

            }
        });
        // The request carries the adId, the user id from SdkManager and an empty options map.
        WMBannerAdRequest bannerAdRequest = new WMBannerAdRequest(adId, SdkManager.getWeixinUserId(), new HashMap<String, String>());

        if (bannerView != null) {
            bannerView.loadAd(bannerAdRequest);
        }

        // Counted right after loadAd is issued, whatever the outcome of the load.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    private void showBanner() {
        // Attaches only when the SDK reports the view ready. With a null container the load
        // succeeds but nothing is shown.
        if (bannerView != null && bannerView.isReady()) {
            if (mBannerContainer != null) {
                // Clears any earlier, already destroyed banner view so that only the new one stays
                // in the container.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        }
    }

    @Override
    public void destroyBanner() {
        // Detaches the views and destroys the banner. bannerView stays referenced until the next
        // showBanner replaces it.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
