/*
 * Adapts the ad SDK's express banner to the CacheAdUtil interface used by the mediation layer.
 * Apart from SDK init and the try-show flag, only the banner methods do any work; the others
 * return false, zero or nothing. showBanner reads the slot config and requests one banner. On
 * load, any earlier ad is destroyed, listeners are bound and rendering starts; onRenderSuccess
 * then places the view in the container. Load errors hand the position back to
 * AgentBridge.showBanner, counters go to AdOperateManager keyed by the composite slot id, and
 * destroyBanner clears the container and releases the ad.
 */
package com.smart.show.network.csj;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.csj.config.DislikeDialog;
import com.smart.show.network.csj.config.TTAdManagerHolder;

import java.util.List;

import org.json.JSONObject;

public class CSJBanner implements CacheAdUtil {

    String mPositionName;
    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    long startTime;
    String mAdSid;
    /**
     * Kept so the asynchronous load-error callback can pass the same parent to the fallback
     * banner.
     */
    ViewGroup mParent;
    /**
     * Hosts the rendered banner view and is emptied on render, dislike and destroyBanner.
     */
    FrameLayout mBannerContainer;
    /**
     * The single live banner ad; a new load destroys the previous one before replacing it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Latches true on the first download-progress event, so the "downloading" log is written once
     * rather than on every progress tick.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Stored only for the caller through setTryShow and getTryShow; no other code here reads it.
     */
    private boolean mTryShow;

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
    public boolean isBidding() {
        return false;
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
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public void init(JSONObject config) {
        // optString yields an empty string when the key is absent, and that value is still passed
        // to the holder's init.
        String appId = config.optString("platformAppId");
        TTAdManagerHolder.init(SdkInfo.getActivity(), appId);//config SDK parameters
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
    public void showSplash(JSONObject config) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasBannerCache() {
        // Always true, because banners are loaded on demand inside showBanner instead of being
        // cached ahead, so the caller may always go on to showBanner.
        return true;
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {
        LogInfo.info("csj banner config" + config);
        // Each call overwrites these fields, so the listeners of an earlier load report under the
        // most recent position and id.
        mPositionName = config.optString("positionName");
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // Composite key for every AdOperateManager counter, e.g. platformCode "p", adTypeCode "b",
        // adId "123" give "p_b_123".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        this.mParent = parent;
        mBannerContainer = bannerContainer;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(SdkInfo.getActivity());
        // Requests exactly one ad with an accepted express size of 300 by 45 and deep links
        // allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 45)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        //Load the banner ad
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogInfo.error("csj banner error:" + code + ", " + message);
                // Falls back to another banner source for the same position, using the parent
                // saved before the load started.
                AgentBridge.showBanner(mPositionName, mParent);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends here, so neither a fill nor the try-show reset is
                // recorded.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                LogInfo.info("csj banner load:" + ads.size());
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);//Set the rotation to 30s
                // Listeners are bound before render so the render success or failure callbacks are
                // not missed.
                bindAdListener(mTTAd);
                // Start point for the elapsed milliseconds logged in onRenderFail and
                // onRenderSuccess.
                startTime = System.currentTimeMillis();
                mTTAd.render();  //Call render to start rendering the banner
                AdOperateManager.getInstance().countFill(mAdSid);
                // Signals the bridge that a banner filled so its banner try-show state can be
                // reset.
                AgentBridge.resetTryShow("topOn", "banner");
            }
        });
        // Counted once per showBanner call, whether the load later succeeds or fails.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    /**
     * Wires show and click counting, view placement on render, the dislike handler, and, for
     * download-type ads only, download progress logging.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("mContext", "广告被点击");
                // Clicks and shows are counted per position and per composite slot id.
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("mContext", "广告展示");
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.i("mContext", msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //render success
                Log.i("mContext", "渲染成功");
                // Clearing first means each successful render, including rotated creatives,
                // replaces the previous view instead of stacking views.
                mBannerContainer.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The banner is centred horizontally and pinned to the bottom of the container.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                mBannerContainer.addView(view, layoutParams);
            }
        });
        //Dislike Settings
        bindDislike(ad, false);
        // Only ads whose interaction type is download get a download listener; all others stop
        // here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("mContext", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.i("mContext", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("mContext", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("mContext", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("mContext", "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("mContext", "点击安装");
            }
        });
    }
    
    /**
     * With customStyle true, the ad's filter words feed a DislikeDialog, and nothing is set when
     * there are none. With false, the SDK's own dislike flow is bound to the current activity. In
     * both branches, choosing an option removes the banner view from the container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //use custom dislike pop-up window
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(SdkInfo.getActivity(), dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i("mContext", "点击 " + filterWord.getName());
                    //User selection deletes ad
                    mBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }

        ad.setDislikeCallback(SdkInfo.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i("mContext", "点击 " + value);
                //User selection deletes ad
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i("mContext", "点击取消 ");
            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public void setTryShow(boolean tryShow) {
        this.mTryShow = tryShow;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void destroyBanner() {
        // Does nothing until showBanner has set the container. After a destroy the ad field is
        // null, so a second call only clears the views again.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            if (mTTAd != null) {
                mTTAd.destroy();
                mTTAd = null;
            }
        }
    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean getTryCache() {
        return false;
    }

    @Override
    public void setTryCache(boolean tryCache) {

    }
}
