/*
 * Loads one native feed ad through the KsAdSDK load manager and renders it into a host FrameLayout
 * for the merge layer's message-ad slot. cacheMessageAd requests a single ad and keeps the first
 * result in mKsNativeAd, and hasMessageCache reports whether one is held. showMessageAd uses that
 * ad: getAdView picks a template by material type, bindCommonData fills the shared text and images
 * and registers clicks, and then the held ad is cleared. A show without a prior successful load
 * only sends onFail("no ad"). The reward video, interstitial, banner, splash and bidding methods
 * are empty or return false or 0.
 */
package com.smart.show.network.ks;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsApkDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.minigame.lib_ks.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.ks.config.KSInitManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KSNative implements CacheAdUtil {

    /**
     * Holds the ad between a successful load and the next show. Null means nothing is held, and
     * showMessageAd sets it back to null after rendering, so a loaded ad reaches at most one show.
     */
    KsNativeAd mKsNativeAd;
    /**
     * Holds the callback of the latest show. bindCommonData copies it into a final local for the
     * show and click events, but the dislike listener reads this field when tapped, so it reaches
     * whatever callback a later show stored.
     */
    MessageCallback messageCallback;
    String mPositionName;
    /**
     * A value of 0 anchors the ad view to the top of the container, and any other value anchors it
     * to the bottom.
     */
    int topOrBottom;
    FrameLayout mMessageContainer;
    private boolean mHasShowDownloadActive = false;
    /**
     * Key "platformCode_adTypeCode_adId" used for the request, fill, show and click counts in
     * AdOperateManager. For example, "p", "t" and "42" give "p_t_42".
     */
    String mAdSid;
    String adId;
    String platformCode;
    String adTypeCode;
    /**
     * Read with optDouble, so a missing key gives NaN. The value is passed to
     * AgentBridge.showAdMessage on every show event.
     */
    double sortPrice;
    long startTime;
    /**
     * Only setTryCache and getTryCache touch this flag in this class.
     */
    boolean mTryCache = false;

    @Override
    public void init(JSONObject config) {
        // optString returns an empty string when platformAppId is absent, and that value still
        // goes to KSInitManager.initSDK together with the current activity.
        String appId = config.optString("platformAppId");
        KSInitManager.initSDK(SdkInfo.getActivity(), appId);
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, com.obnorex.merge.RewardVideoCallback callback) {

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
        LogInfo.info("ks native config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // The key is rebuilt on every cache call, so listeners bound earlier read the newest key
        // when their events fire.
        mAdSid = platformCode+"_"+adTypeCode+"_"+adId;
        NativeAdExtraData extraData = new NativeAdExtraData();
        extraData.setShowLiveStatus(1);
        extraData.setShowLiveStyle(1);
        // Long.parseLong throws NumberFormatException when adId is absent (optString gives "") or
        // not numeric. In that case neither the load nor the countRequest below runs.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)) // 快手联盟平台的广告位id
                .adNum(1) // 请求的信息流广告的数量
                .setNativeAdExtraData(extraData)
                .build();

        scene.setAdNum(1);
        // The load is asynchronous. countRequest below runs as soon as the request is issued,
        // before onError or onNativeAdLoad fires.
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) { // 加载错误回调
                LogInfo.error("ks native error:" + code + " message:" + msg);
                // Failures are reported through AgentBridge.cacheAd under the keys "CSJNative" and
                // "native". The success branch resets the same keys through resetTryCache.
                AgentBridge.cacheAd("CSJNative", "native");
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {   // 广告请求结果的回调
                // Only the first ad is kept, even if the list holds more. A null or empty list
                // takes the same AgentBridge.cacheAd path as a load error.
                if(list!=null && !list.isEmpty()){
                    LogInfo.info("ks native load success:" + list.size());
                    mKsNativeAd = list.get(0);
                    AgentBridge.resetTryCache("CSJNative", "native");
                    // Fill is counted only for a non-empty result, so the request count minus the
                    // fill count covers both errors and empty loads.
                    AdOperateManager.getInstance().countFill(mAdSid);
                }else {
                    LogInfo.error("ks native load is empty");
                    AgentBridge.cacheAd("CSJNative", "native");
                }

            }
        });
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasMessageCache() {
        // Becomes true once onNativeAdLoad stores an ad, and false again after the next
        // showMessageAd.
        return mKsNativeAd!=null;
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        // Without a held ad the container is left untouched, and a null callback just returns
        // silently.
        if (mKsNativeAd == null) {
            if(callback!=null) {
                callback.onFail("no ad");
            }
            return;
        }
        // These fields are stored before getAdView because it hands them to the interaction
        // listener of the view it builds.
        messageCallback = callback;
        mPositionName = config.optString("positionName");
        // optInt gives 0 for a missing key, so a config without topOrBottom places the ad at the
        // top.
        topOrBottom = config.optInt("topOrBottom");
        mMessageContainer = container;
        // Clears any previous ad view so the container holds at most the one added below.
        mMessageContainer.removeAllViews();
        startTime = System.currentTimeMillis();
        View adView = getAdView(mKsNativeAd);
        if (adView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (topOrBottom == 0) {
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
            } else {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            }
            mMessageContainer.addView(adView, layoutParams);
        }
        // Cleared even when the placeholder template was used, so a new cacheMessageAd has to
        // succeed before the next show.
        mKsNativeAd = null;
    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void destroyMessageAd() {
        // Removes only the views. The container reference stays, and mKsNativeAd was already
        // cleared when the ad was shown.
        if (mMessageContainer != null) {
            mMessageContainer.removeAllViews();
        }
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void startBidding() {

    }

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    @Override
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public double getBidEcpm() {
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
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    //渲染广告view
    private View getAdView(KsNativeAd ad) {
        LogInfo.error("ks native type:" + ad.getMaterialType());
        // Any material type other than 1, 2, 3 or 8 falls to getNormalItemView, which shows fixed
        // text and never calls bindCommonData. For those types no show or click events are
        // reported and no callback fires.
        switch (ad.getMaterialType()) {
            case 1: //视频素材
            case 8: //Live视频素材用和视频视频素材相同的模板渲染
                return getVideoItemView(ad);
            case 2: //单图素材
                return getSingleImageItemView(ad);
            case 3: //组图素材
                return getGroupImageItemView(ad);
            default:    //未知类型的素材
                return getNormalItemView();
        }
    }

    /**
     * Inflates the video template and binds the shared data, which registers interaction. It then
     * sets a play listener that only logs and builds the SDK video view with the play config
     * below.
     */
    protected View getVideoItemView(KsNativeAd ad) {
        View view = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.ks_native_item_video, null, false);
        AdVideoViewHolder viewHolder = new AdVideoViewHolder(view);
        bindCommonData((ViewGroup) view, viewHolder, ad);
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                LogInfo.info("ks native onVideoPlayStart");
            }

            @Override
            public void onVideoPlayReady() {
                LogInfo.info("ks native onVideoPlayReady");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogInfo.info("ks native onVideoPlayError");
            }

            @Override
            public void onVideoPlayComplete() {
                LogInfo.info("ks native onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayPause() {
                LogInfo.info("ks native onVideoPlayPause");
            }

            @Override
            public void onVideoPlayResume() {
                LogInfo.info("ks native onVideoPlayResume");
            }
        });
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder() // 构造广告播放的配置选项
                .dataFlowAutoStart(true) // 表示在非WIFI网络下是否预加载视频资源
                .videoAutoPlayType(3)    // 表示视频的播放策略
                .build();
        View videoView = ad.getVideoView(SdkInfo.getActivity(), videoPlayConfig);
        // The view is added only when it has no parent, because Android throws
        // IllegalStateException when a view that already has a parent is added again. A null view
        // leaves the video container as the layout defines it.
        if (videoView != null && videoView.getParent() == null) {
            viewHolder.mAdVideoContainer.removeAllViews();
            viewHolder.mAdVideoContainer.addView(videoView);
        }
        return view;
    }

    /**
     * Loads only the first image from the list, and only when it is non-null and isValid.
     * Otherwise mAdImage keeps whatever the layout gives it.
     */
    protected View getSingleImageItemView(KsNativeAd ad) {
        View view = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.ks_native_item_single_image, null, false);
        AdSingleImageViewHolder viewHolder = new AdSingleImageViewHolder(view);
        bindCommonData((ViewGroup) view, viewHolder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            KsImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(viewHolder.mAdImage);
            }
        }
        return view;
    }

    protected View getGroupImageItemView(KsNativeAd ad) {
        View view = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.ks_native_item_group_image, null, false);
        AdGroupImageViewHolder viewHolder = new AdGroupImageViewHolder(view);
        bindCommonData((ViewGroup) view, viewHolder, ad);
        List<KsImage> images = ad.getImageList();
        if (images != null && !images.isEmpty()) {
            // The list index picks the slot: 0 goes left, 1 mid and 2 right, and any image past
            // the third is ignored. An invalid image leaves its slot empty without shifting the
            // later ones. For example, with four images and the second invalid, left and right
            // load, mid stays as laid out, and the fourth is dropped.
            for (int i = 0; i < images.size(); i++) {
                KsImage image = ad.getImageList().get(i);
                if (image == null || !image.isValid()) {
                    continue;
                }
                if (i == 0) {
                    Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(viewHolder.mAdImageLeft);
                } else if (i == 1) {
                    Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(viewHolder.mAdImageMid);
                } else if (i == 2) {
                    Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(viewHolder.mAdImageRight);
                }
            }
        }
        return view;
    }

    @SuppressLint("DefaultLocale")
    protected View getNormalItemView() {
        View view = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.ks_native_item_normal, null, false);
        NormalViewHolder viewHolder = new NormalViewHolder(view);
        viewHolder.textView.setText("没有广告");
        return view;
    }

    /**
     * Shared by all three ad templates. It registers the clickable views with the SDK, wires the
     * show and click reporting, and then fills the description, icon, title, button, dislike and
     * source views.
     */
    private void bindCommonData(ViewGroup rootView, AdBaseViewHolder viewHolder, final KsNativeAd ad) {
        // 关联可点击的视图
        Map<View, Integer> clickViews = new HashMap<>();
        // The integer for each view is passed unchanged to registerViewForInteraction. The
        // container and action button get 1, and the icon and text views get 2.
        clickViews.put(viewHolder.mAdContainer, 1);
        clickViews.put(viewHolder.mAdConvertBtn, 1);
        clickViews.put(viewHolder.mAdIcon, 2);
        clickViews.put(viewHolder.mAdName, 2);
        clickViews.put(viewHolder.mAdDes, 2);
        clickViews.put(viewHolder.mAdDesc, 2);

        // Only the single-image template adds its image to the clickable map. The group images and
        // the video container are left out.
        if (viewHolder instanceof AdSingleImageViewHolder) {
            clickViews.put(((AdSingleImageViewHolder) viewHolder).mAdImage, 1);
        }
        // Copied into finals before registration, so the show and click events of this view go to
        // the callback of the show that built it, even if a later show overwrites the fields.
        final MessageCallback callback = messageCallback;
        final String positionName = mPositionName;
        ad.registerViewForInteraction(SdkInfo.getActivity(), rootView, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                if (ad != null) {
                    LogInfo.info("广告" + ad.getAppName() + "被点击");
                }
                if(callback!=null){
                    callback.onAdClicked();
                }
                // The position is the one of the show that bound this view.
                AdOperateManager.getInstance().countClick(positionName, mAdSid);
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (ad != null) {
                    LogInfo.info("ks native 广告" + ad.getAppName() + "展示");
                }
                if(callback!=null){
                    callback.onAdShow();
                }
                // Every onAdShow both counts a show and calls AgentBridge.showAdMessage. mAdSid
                // and sortPrice are read from the fields when the event fires, not when the view
                // was bound.
                AdOperateManager.getInstance().countShow(positionName, mAdSid);
                AgentBridge.showAdMessage(sortPrice);
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogInfo.info("ks native 广告展示下载合规弹窗");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogInfo.info("ks native 广告关闭下载合规弹窗");
            }


            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });

        Log.d("AppInfo", "应用名字 = " + ad.getAppName());
        Log.d("AppInfo", "应用包名 = " + ad.getAppPackageName());
        Log.d("AppInfo", "应用版本 = " + ad.getAppVersion());
        Log.d("AppInfo", "开发者 = " + ad.getCorporationName());
        Log.d("AppInfo", "包大小 = " + ad.getAppPackageSize());
        Log.d("AppInfo", "隐私条款链接 = " + ad.getAppPrivacyUrl());
        Log.d("AppInfo", "权限信息 = " + ad.getPermissionInfo());
        Log.d("AppInfo", "权限信息链接 = " + ad.getPermissionInfoUrl());
        Log.d("AppInfo", "应用评分 = " + ad.getAppScore());
        Log.d("AppInfo", "app下载次数文案 = " + ad.getAppDownloadCountDes());

        // mAdDes (ad_desc) and mAdDesc (app_desc) both receive getAdDescription.
        viewHolder.mAdDes.setText(ad.getAdDescription());
        String appIconUrl = ad.getAppIconUrl();
        if (!TextUtils.isEmpty(appIconUrl)) {
            Glide.with(SdkInfo.getActivity()).load(appIconUrl).into(viewHolder.mAdIcon);
            viewHolder.mAdIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mAdIcon.setVisibility(View.GONE);
        }

        viewHolder.mAdConvertBtn.setText(ad.getActionDescription());
        // For interaction type 1 the title shows the app name and bindDownloadListener drives the
        // button text. For any other type the title shows the product name and the button keeps
        // getActionDescription.
        if (ad.getInteractionType() == 1) {
            viewHolder.mAdName.setText(ad.getAppName());
            bindDownloadListener(viewHolder, ad);
        } else {
            viewHolder.mAdName.setText(ad.getProductName());
        }
        viewHolder.mAdDesc.setText(ad.getAdDescription());
        // The dislike listener hides the slot through SdkManager.hideMessageAd and then reads the
        // messageCallback field at tap time, not the copy captured above.
        viewHolder.mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInfo.info("ks native 广告" + ad.getAppName() + "不喜欢点击");
                SdkManager.hideMessageAd();
                if(messageCallback!=null){
                    messageCallback.onAdClosed();
                }
            }
        });
        // 广告来源的LOGO和文字说明
        String adSource = ad.getAdSource();
        // With no source text, both the logo and the text are hidden. Otherwise the logo from
        // getAdSourceLogoUrl(1) is loaded and the text is set in white, with visibility left as
        // the layout sets it.
        if (TextUtils.isEmpty(adSource)) {
            viewHolder.mAdSourceDesc.setVisibility(View.GONE);
            viewHolder.mAdSourceDesc.setText("");
            viewHolder.mAdLogoIcon.setVisibility(View.GONE);
        } else {
            Glide.with(SdkInfo.getActivity()).load(ad.getAdSourceLogoUrl(1)).into(viewHolder.mAdLogoIcon);
            viewHolder.mAdSourceDesc.setTextColor(Color.WHITE);
            viewHolder.mAdSourceDesc.setText(adSource);
        }
    }

    private void bindDownloadListener(final AdBaseViewHolder viewHolder, final KsNativeAd ad) {
        // Each download state maps to a button label. For material type 8, every state keeps
        // getActionDescription. For other types, progress 42 shows "42/100", and idle or failure
        // restores getActionDescription.
        ad.setDownloadListener(new KsApkDownloadListener() {
            @Override
            public void onIdle() {
                viewHolder.mAdConvertBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {
                if (ad.getMaterialType() == 8) {
                    viewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    viewHolder.mAdConvertBtn.setText("开始下载");
                }
            }

            @Override
            public void onProgressUpdate(int progress) {
                if (ad.getMaterialType() == 8) {
                    viewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    viewHolder.mAdConvertBtn.setText(String.format("%s/100", progress));
                }
            }

            @Override
            public void onPaused(int progress) {
                if (ad.getMaterialType() == 8) {
                    viewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    viewHolder.mAdConvertBtn.setText("恢复下载");
                }
            }

            @Override
            public void onDownloadFinished() {
                if (ad.getMaterialType() == 8) {
                    viewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    viewHolder.mAdConvertBtn.setText("立即安装");
                }
            }

            @Override
            public void onDownloadFailed() {
                viewHolder.mAdConvertBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onInstalled() {
                if (ad.getMaterialType() == 8) {
                    viewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    viewHolder.mAdConvertBtn.setText("立即打开");
                }
            }
        });
    }

    /**
     * Every template except the placeholder is read through this holder, and bindCommonData uses
     * each of these fields. Every template layout therefore needs all nine ids.
     */
    private static class AdBaseViewHolder {
        TextView mAdDes;
        ImageView mAdIcon;
        TextView mAdName;
        TextView mAdDesc;
        TextView mAdConvertBtn;
        ImageView mDislikeBtn;
        ImageView mAdLogoIcon;
        TextView mAdSourceDesc;
        ViewGroup mAdContainer;

        AdBaseViewHolder(View root) {
            mAdDes = root.findViewById(R.id.ad_desc);
            mAdIcon = root.findViewById(R.id.app_icon);
            mAdName = root.findViewById(R.id.app_title);
            mAdDesc = root.findViewById(R.id.app_desc);
            mAdConvertBtn = root.findViewById(R.id.app_download_btn);
            mDislikeBtn = root.findViewById(R.id.ad_dislike);
            mAdLogoIcon = root.findViewById(R.id.ksad_logo_icon);
            mAdSourceDesc = root.findViewById(R.id.ksad_logo_text);
            mAdContainer = root.findViewById(R.id.ad_container);
        }
    }

    /**
     * Adds the container that getVideoItemView fills with the SDK video view.
     */
    private static class AdVideoViewHolder extends AdBaseViewHolder {
        FrameLayout mAdVideoContainer;

        AdVideoViewHolder(View root) {
            super(root);
            mAdVideoContainer = root.findViewById(R.id.video_container);
        }
    }

    /**
     * Adds the three image slots that getGroupImageItemView fills by list index.
     */
    private static class AdGroupImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImageLeft;
        ImageView mAdImageMid;
        ImageView mAdImageRight;

        AdGroupImageViewHolder(View root) {
            super(root);
            mAdImageLeft = root.findViewById(R.id.ad_image_left);
            mAdImageMid = root.findViewById(R.id.ad_image_mid);
            mAdImageRight = root.findViewById(R.id.ad_image_right);
        }
    }

    /**
     * Adds the single image, which bindCommonData also registers as clickable.
     */
    private static class AdSingleImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImage;

        AdSingleImageViewHolder(View root) {
            super(root);
            mAdImage = root.findViewById(R.id.ad_image);
        }
    }

    /**
     * Does not extend AdBaseViewHolder, since the placeholder layout has only one text view and
     * nothing is bound or registered on it.
     */
    private static class NormalViewHolder {

        TextView textView;

        NormalViewHolder(View root) {
            textView = root.findViewById(R.id.tv);
        }
    }
}
