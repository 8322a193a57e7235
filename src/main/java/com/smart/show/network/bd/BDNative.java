/*
 * Connects a Baidu feed native ad to the CacheAdUtil contract, and only the message (native) slot
 * does real work: the reward-video, splash, banner, interstitial and bidding members are empty or
 * return false or 0. cacheMessageAd reads ids from the config, builds the ad SID, requests feed
 * ads and, on a non-empty load, replaces nrAdList with the new batch. showMessageAd takes the
 * first cached response, has getView inflate and bind a layout chosen by mAdPatternType, and pins
 * the view to the top or bottom of the caller's container. getView registers the view for clicks
 * and exposure, and those events report to the callback and AdOperateManager under the SID. On
 * exposure it also asks AgentBridge to cache again, so a shown ad triggers a refill.
 */
package com.smart.show.network.bd;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.BDMarketingTextView;
import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.minigame.lib_bd.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.bd.config.BDInitManager;
import com.smart.show.network.bd.view.CustomProgressButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BDNative implements CacheAdUtil {
    private BaiduNativeManager mBaiduNativeManager;
    /**
     * Chooses the layout getView inflates; any value other than the three constants below reaches
     * the default branch and no layout is built.
     */
    private int mAdPatternType = NATIVE_BIG_PIC;
    private final static int NATIVE_BIG_PIC = 1;
    private final static int NATIVE_SANTU = 2;
    private final static int NATIVE_SMART_OPT = 5;


    /**
     * These fields are overwritten by each cacheMessageAd call; mAdSid joins them with
     * underscores, e.g. platformCode "p", adTypeCode "t", adId "9" gives "p_t_9", and every count
     * sent to AdOperateManager is keyed by it.
     */
    String adId, platformCode, adTypeCode, mAdSid;
    /**
     * Read with optDouble, which yields NaN when the key is absent; it is handed to
     * AgentBridge.showAdMessage when an ad is exposed.
     */
    double sortPrice;
    long startTime;
    /**
     * 0 pins the ad to the top of the container and any other value to the bottom; optInt gives 0
     * for a missing key, so the default is top.
     */
    int topOrBottom;
    String mPositionName;
    MessageCallback messageCallback;
    FrameLayout mMessageContainer;

    /**
     * Cache of loaded responses: replaced as a whole on each successful load, consumed from index
     * 0 by showMessageAd, and its emptiness is what hasMessageCache reports.
     */
    List<NativeResponse> nrAdList = new ArrayList<>();


    @Override
    public void init(JSONObject config) {
        // The app id from the config is passed with the current activity to BDInitManager.
        String appId = config.optString("platformAppId");
        BDInitManager.init(SdkInfo.getActivity(), appId);
    }
    /**
     * Starts an ad load; results arrive through the listener below and fill nrAdList.
     */
    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("baidu na config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // The manager is created once with the first adId; later calls reuse it even if the config
        // carries a different adId, while mAdSid still follows the new config.
        if (mBaiduNativeManager == null) {
            mBaiduNativeManager = new BaiduNativeManager(SdkInfo.getActivity(), adId);
        }
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();

        BaiduNativeManager.FeedAdListener adListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogInfo.info("baidu native onNativeLoad:" + (list != null ? list.size() : null));
                // A null or empty list is handled like a failed load.
                if (list != null && list.size() > 0) {
                    // Clearing first keeps only the newest batch, so responses from an earlier
                    // load that were never shown are dropped.
                    nrAdList.clear();
                    nrAdList.addAll(list);
                    AgentBridge.resetTryCache("CSJNative", "native");
                    AdOperateManager.getInstance().countFill(mAdSid);
                } else {
                    LogInfo.error("baidu native load is empty");
                    // An empty load asks AgentBridge to schedule another native cache attempt.
                    AgentBridge.cacheAd("CSJNative", "native");
                }
            }

            @Override
            public void onNoAd(int i, String message) {
                LogInfo.error("baidu native onNoAd reason:" + message);
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                LogInfo.error("baidu native onLoadFail reason:" + message + "errorCode:" + errorCode);
                // A failed load asks AgentBridge to schedule another native cache attempt.
                AgentBridge.cacheAd("CSJNative", "native");
            }

            @Override
            public void onLpClosed() {
                LogInfo.info("baidu native onLpClosed.");
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

        };

        mBaiduNativeManager.setBidFloor(100);
        mBaiduNativeManager.loadFeedAd(requestParameters, adListener);
        // The request is counted as soon as the load is issued, whether or not it later fills.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        // With nothing cached the callback gets onFail and the container is left untouched.
        if(nrAdList.isEmpty()){
            if (callback != null) {
                callback.onFail("no ad");
            }
            return;
        }
        // These fields are stored before the view is built because getView hands messageCallback
        // and mPositionName to the view's interaction listener.
        this.messageCallback = callback;
        mPositionName = config.optString("positionName");
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        // Clears the previous ad before the new one is added.
        mMessageContainer.removeAllViews();
        startTime = System.currentTimeMillis();

        // remove(0) consumes the response so it is shown only once; the cast requires every loaded
        // response to be an XAdNativeResponse.
        XAdNativeResponse nrAd = (XAdNativeResponse)nrAdList.remove(0);
        View view = getView(nrAd);
        // If getView returns null the container stays empty and no callback is invoked here.
        if(view != null){
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view keeps its own size and is centred horizontally; e.g. topOrBottom 1 gives
            // CENTER_HORIZONTAL | BOTTOM.
            if (topOrBottom == 0) {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            } else {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            mMessageContainer.addView(view, layoutParams);
        }
    }

    @Override
    public void destroyMessageAd() {
        if (mMessageContainer != null) {
            mMessageContainer.removeAllViews();
        }
    }

    @Override
    public boolean hasMessageCache() {
        return !nrAdList.isEmpty();
    }

    /**
     * Plain flag stored and returned for the CacheAdUtil caller; nothing in this class reads it.
     */
    boolean mTryCache = false;

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void startBidding() {

    }

    /**
     * The reward-video, splash, banner and interstitial members below are all empty or return
     * false or 0.
     */
    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {

    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    /**
     * Inflates and binds a view for the response, then registers the whole view with the SDK for
     * clicks and exposure and attaches privacy and download-window listeners; returns the inflated
     * root.
     */
    public View getView(NativeResponse response) {
        XAdNativeResponse nrAd = (XAdNativeResponse) response;
        View nativeView = null;
        switch (mAdPatternType) {
            // native
            case NATIVE_BIG_PIC:
                // Inflating with a null parent ignores the XML root's layout params; showMessageAd
                // supplies WRAP_CONTENT params when it adds the view.
                nativeView = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.baidu_feed_native_listview_ad_row, null);

                // The AQuery image(url, false, true) calls in this branch skip the memory cache
                // and use the file cache.
                AQuery bigPicQuery = new AQuery(nativeView);
                // icon
                bigPicQuery.id(R.id.native_icon_image).image(nrAd.getIconUrl(), false, true);
                // main

                bigPicQuery.id(R.id.native_main_image).image(nrAd.getImageUrl(), false, true);
                // desc
                bigPicQuery.id(R.id.native_text).text(nrAd.getDesc());
                // MarketingPendant
                bigPicQuery.id(R.id.native_marketing_pendant).image(nrAd.getMarketingPendant(), false, true);
                // marketing tag
                BDMarketingTextView marketingText = nativeView.findViewById(R.id.native_title);

                // The title is limited to two lines at 16sp and cut with a trailing ellipsis;
                // setAdData gives the view both the response and the title.
                marketingText.setTextFontSizeSp(16);
                marketingText.setTextMaxLines(2);
                marketingText.setEllipsize(TextUtils.TruncateAt.END);
                marketingText.setAdData(nrAd, nrAd.getTitle());

                // The marketing label is shown only when both the marketing icon URL and the
                // marketing description are non-empty.
                if (!TextUtils.isEmpty(nrAd.getMarketingICONUrl()) && !TextUtils.isEmpty(nrAd.getMarketingDesc())) {
                    marketingText.setLabelVisibility(View.VISIBLE);
                } else {
                    marketingText.setLabelVisibility(View.GONE);
                }

                RelativeLayout outerLayout = nativeView.findViewById(R.id.native_outer_view);
                // Download ads get the app name, the download panel and its progress button, and
                // the brand-name view is hidden; other ads show the brand name and get a
                // BDRefinedActButton instead.
                if (isDownloadAd(nrAd)) {
                    bigPicQuery.id(R.id.app_name).text(nrAd.getBrandName());
                    showDownloadInfo(nativeView, bigPicQuery, nrAd);
                    nativeView.findViewById(R.id.native_brand_name).setVisibility(View.GONE);
                } else {
                    bigPicQuery.id(R.id.native_brand_name).text(nrAd.getBrandName());
                    hideDownloadInfo(nativeView);

// 百青藤按钮
                    BDRefinedActButton refinedActButton = new BDRefinedActButton(SdkInfo.getActivity());
                    // The button is 64 by 24 dp, converted to pixels by dip2px.
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                            dip2px(SdkInfo.getActivity(), 64), dip2px(SdkInfo.getActivity(), 24)
                    );

                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    buttonParams.addRule(RelativeLayout.BELOW, R.id.app_download_container);
                    // A fresh layout is inflated on every call, so buttons added here do not pile
                    // up across shows.
                    outerLayout.addView(refinedActButton, buttonParams);
                    refinedActButton.setAdData(nrAd);

                    nativeView.findViewById(R.id.native_brand_name).setVisibility(View.VISIBLE);
                }

                bigPicQuery.id(R.id.native_adlogo).image(nrAd.getAdLogoUrl(), false, true);
                // Each logo forwards taps to unionLogoClick, so both ids must exist in the layout
                // or findViewById returns null and setting the listener throws.
                setUnionLogoClick(nativeView, R.id.native_adlogo, nrAd);

                bigPicQuery.id(R.id.native_baidulogo).image(nrAd.getBaiduLogoUrl(), false, true);
                setUnionLogoClick(nativeView, R.id.native_baidulogo, nrAd);

                View creativeContainer = nativeView.findViewById(R.id.shake_view_container);
                // instanceof is false for null too, so a layout without a RelativeLayout container
                // skips the shake or slide creative.
                if (creativeContainer instanceof RelativeLayout) {
                    bindCreativeView((RelativeLayout) creativeContainer, nrAd);
                }
                LogInfo.info("AD button [" + getBtnText(nrAd) + "]: " + nrAd.getTitle());
                break;
            // 三图
            case NATIVE_SANTU:
                nativeView = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.baidu_feed_native_santu_item, null);

                AQuery santuQuery = new AQuery(nativeView);
                santuQuery.id(R.id.iv_title).text(nrAd.getTitle());
                // Unlike the big-picture branch, the images here use AQuery's default caching.
                santuQuery.id(R.id.iv_icon).image(nrAd.getIconUrl());

                List<String> picUrls = nrAd.getMultiPicUrls();
                // The three images are bound only when at least three URLs exist, e.g. a list of
                // two leaves all three image views unset.
                if (null != picUrls && picUrls.size() > 2) {
                    santuQuery.id(R.id.iv_main1).image(picUrls.get(0));
                    santuQuery.id(R.id.iv_main2).image(picUrls.get(1));
                    santuQuery.id(R.id.iv_main3).image(picUrls.get(2));
                }

                santuQuery.id(R.id.iv_desc).text(nrAd.getDesc());

                santuQuery.id(R.id.iv_baidulogo).image(nrAd.getBaiduLogoUrl());
                setUnionLogoClick(nativeView, R.id.iv_baidulogo, nrAd);

                santuQuery.id(R.id.iv_adlogo).image(nrAd.getAdLogoUrl());
                setUnionLogoClick(nativeView, R.id.iv_adlogo, nrAd);

                // For non-download ads the action button is added to this layout, aligned right.
                RelativeLayout templateLayout = nativeView.findViewById(R.id.rlTemplate1);
                if (isDownloadAd(nrAd)){
                    santuQuery.id(R.id.app_name).text(nrAd.getBrandName());
                    showDownloadInfo(nativeView, santuQuery, nrAd);
                    nativeView.findViewById(R.id.iv_brandname).setVisibility(View.GONE);
                } else {
                    santuQuery.id(R.id.iv_brandname).text(nrAd.getBrandName());
                    hideDownloadInfo(nativeView);
                    // 百青藤按钮
                    BDRefinedActButton refinedActButton = new BDRefinedActButton(SdkInfo.getActivity());
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                            dip2px(SdkInfo.getActivity(), 64), dip2px(SdkInfo.getActivity(), 24)
                    );

                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    buttonParams.addRule(RelativeLayout.BELOW, R.id.app_download_container);
                    templateLayout.addView(refinedActButton, buttonParams);
                    refinedActButton.setAdData(nrAd);

                    nativeView.findViewById(R.id.iv_brandname).setVisibility(View.VISIBLE);
                }
                break;

            // 智能优选
            case NATIVE_SMART_OPT:
                // The root of this layout is cast to ViewGroup, so it must be a container; the
                // FeedNativeView renders the ad itself.
                nativeView = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.baidu_feed_native_listview_item, null);
                final FeedNativeView feedNativeView = new FeedNativeView(SdkInfo.getActivity());

                // set Dislike Listener
                nrAd.setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                    @Override
                    public void onDislikeClick() {
                    }
                });
                feedNativeView.setAdData(nrAd);

                ViewGroup adReadyViewGroup = ((ViewGroup) nativeView);
                adReadyViewGroup.addView(feedNativeView);
                break;
            default:
                break;
        }

        // Only the root is a click view, so a tap anywhere in the ad counts as an ad click; no
        // creative views are registered.
        List<View> clickViews = new ArrayList<>();
        ArrayList<View> creativeViews = new ArrayList<>();
        clickViews.add(nativeView);
        // Copies taken now keep events from an already shown view tied to its own callback and
        // position, even if a later showMessageAd reassigns the fields.
        final MessageCallback callback = messageCallback;
        final String positionName = mPositionName;

        nrAd.registerViewForInteraction(nativeView, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                LogInfo.info("baidu native onAdClick:" + nrAd.getTitle());
                if (callback != null) {
                    callback.onAdClicked();
                }
                // The click is counted by position and SID even when no callback was given.
                AdOperateManager.getInstance().countClick(positionName, mAdSid);

            }

            @Override
            public void onADExposed() {
                LogInfo.info("baidu native onADExposed:" + nrAd.getTitle() + ", actionType = " + nrAd.getAdActionType());
                if (callback != null) {
                    callback.onAdShow();
                }
                AdOperateManager.getInstance().countShow(positionName, mAdSid);
                // Exposure starts a new native cache request and passes sortPrice on, so the slot
                // refills after each impression.
                AgentBridge.cacheAd("CSJNative", "native");
                AgentBridge.showAdMessage(sortPrice);
            }

            @Override
            public void onADExposureFailed(int reason) {
                LogInfo.info("baidu native onADExposureFailed: " + reason);
            }

            @Override
            public void onADStatusChanged() {
                // Status changes only log the current button text from getBtnText.
                String btnText = getBtnText(nrAd);
                LogInfo.info("baidu native onADStatusChanged:" + btnText);
            }

            @Override
            public void onAdUnionClick() {
                LogInfo.info("baidu native onADUnionClick");
            }
        });

        // The privacy and download-window events are only logged.
        nrAd.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void onADPrivacyClick() {
                LogInfo.info( "baidu native onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                LogInfo.info( "baidu native onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                LogInfo.info( "baidu native onADPermissionClose");
            }

            @Override
            public void adDownloadWindowShow() {
                LogInfo.info( "baidu native AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                LogInfo.info( "baidu native adDownloadWindowClose");
            }
        });

        return nativeView;
    }
    /**
     * 开发者实现摇一摇／扭一扭
     *
     * @param container 摇一摇／扭一扭区域容器
     */
    private void bindCreativeView(final RelativeLayout container, NativeResponse nrAd) {
        // Clearing first stops a rebind from stacking creative views.
        container.removeAllViews();
        int width = 80;
        int height = 80;
        // The shake view is tried first at 80 by 80; the slide view is requested only when it
        // returns null.
        View shakeView = nrAd.renderShakeView(width, height, new NativeResponse.AdShakeViewListener() {
            @Override
            public void onDismiss() {
                LogInfo.info("baidu native ShakeView onDismiss()");
                container.setVisibility(View.INVISIBLE);
            }
        });
        // 摇一摇和扭一扭区域是互斥的，只有一个区域会显示广告
        if (shakeView == null) {
            // Either creative is placed at a fixed 560 by 360 pixels (not dip), centred; a dismiss
            // hides the container with INVISIBLE, so it still takes up space.
            View slideView = nrAd.renderSlideView(120, ViewGroup.LayoutParams.WRAP_CONTENT, 3, new NativeResponse.AdShakeViewListener() {
                @Override
                public void onDismiss() {
                    LogInfo.info("baidu native SlideView onDismiss()");
                    container.setVisibility(View.INVISIBLE);
                }
            });
            if (slideView != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(560, 360);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.addView(slideView, params);
                container.setVisibility(View.VISIBLE);
            } else {
                // With neither creative available the container is hidden but keeps its space.
                container.setVisibility(View.INVISIBLE);
            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(560, 360);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(shakeView, params);
            container.setVisibility(View.VISIBLE);
        }
    }


    private void showDownloadInfo(View view, AQuery query, NativeResponse nrAd) {
        // Makes the download panel visible and fills the version, with a label prefix, and the
        // publisher; the privacy and permission rows forward taps to the response.
        RelativeLayout layout = view.findViewById(R.id.app_download_container);
        layout.setVisibility(View.VISIBLE);
        // version
        query.id(R.id.native_version).text("版本 " + nrAd.getAppVersion());
        // ad publisher
        query.id(R.id.native_publisher).text(nrAd.getPublisher());
        // privacy
        view.findViewById(R.id.native_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nrAd.privacyClick();
            }
        });
        // permission
        view.findViewById(R.id.native_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nrAd.permissionClick();
            }
        });

        // The progress button is bound to the response, sized 64 by 24 dp, right-aligned and
        // centred vertically with an 8 dp right margin.
        CustomProgressButton btn = new CustomProgressButton(SdkInfo.getActivity());
        btn.initWithResponse(nrAd);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                dip2px(SdkInfo.getActivity(), 64), dip2px(SdkInfo.getActivity(), 24)
        );

        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        buttonParams.rightMargin = dip2px(SdkInfo.getActivity(), 8);
        layout.addView(btn, buttonParams);
    }
    private void setUnionLogoClick(View view, int id, final NativeResponse nrAd) {
        // union logo
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nrAd.unionLogoClick();

            }
        });
    }
    private void hideDownloadInfo(View view) {
        // GONE, so the hidden panel takes no space.
        view.findViewById(R.id.app_download_container).setVisibility(View.GONE);
    }

    private boolean isDownloadAd(NativeResponse ad) {
        // All five checks must pass, e.g. action type 2 with an empty publisher is not a download
        // ad and takes the brand-name path.
        return (ad.getAdActionType() == 2
                && !TextUtils.isEmpty(ad.getAppVersion())
                && !TextUtils.isEmpty(ad.getPublisher())
                && !TextUtils.isEmpty(ad.getAppPrivacyLink())
                && !TextUtils.isEmpty(ad.getAppPermissionLink()));
    }

    private String getBtnText(NativeResponse ad) {
        // A null response gives an empty label.
        if (null == ad) {
            return "";
        }
        String btnTxt = ad.getActButtonString();
        // For action types 2 and 3 the download status picks the label: 0 to 100 shows a
        // percentage (e.g. 45 gives "...45%"), 101 to 104 map to fixed labels, and any other
        // status keeps the SDK's button text or, when that is empty, a default download label.
        if (ad.getAdActionType() == 2 || ad.getAdActionType() == 3) {
            int status = ad.getDownloadStatus();
            if (status >= 0 && status <= 100) {
                btnTxt = "下载中：" + status + "%";
            } else if (status == 101) {
                btnTxt = "点击安装";
            } else if (status == 102) {
                btnTxt = "继续下载";
            } else if (status == 103) {
                btnTxt = "点击启动";
            } else if (status == 104) {
                btnTxt = "重新下载";
            } else if (TextUtils.isEmpty(btnTxt)) {
                btnTxt = "点击下载";
            }
        } else if (TextUtils.isEmpty(btnTxt)) {
            btnTxt = "查看详情";
        }
        return btnTxt;
    }

    private boolean mHasShowDownloadActive = false;
    /**
     * Rounds half up; e.g. 64 dip at density 1.5 gives 64 * 1.5 + 0.5 = 96.5, truncated to 96 px.
     */
    private int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    }

}
