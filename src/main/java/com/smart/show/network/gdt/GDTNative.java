/*
 * Wraps the SDK's unified native (feed) ad as the message-ad slot. cacheMessageAd creates the
 * loader on its first call, requests one ad and keeps the first result in mNativeUnifiedADData. If
 * that ad is valid, showMessageAd clears the container and asks getView for a view. getView
 * inflates the layout, fills the text through bindViewData and binds clicks and images, or video
 * through bindMediaView. It also binds the CTA and download buttons and an event listener. The
 * view is then placed at the top or bottom of the container. destroyMessageAd only empties the
 * container. The static getVideoOption builds video options from Intent extras and is not called
 * inside this class.
 */
package com.smart.show.network.gdt;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidquery.AQuery;
import com.minigame.lib_gdt.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.smart.show.network.gdt.config.GDTInitManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GDTNative implements CacheAdUtil {

    /**
     * Created once on the first cacheMessageAd and reused. It stays tied to that first call's
     * adId, while later calls still update mAdSid and sortPrice, which its listener reads when a
     * callback fires.
     */
    NativeUnifiedAD mAdManager;
    FrameLayout mMessageContainer;
    private boolean mHasShowDownloadActive = false;
    MessageCallback messageCallback;

    String adId;
    String platformCode;
    String adTypeCode;
    double sortPrice;
    String mAdSid;
    long startTime;
    /**
     * 0, which is also the optInt default when "topOrBottom" is missing, anchors the ad
     * top-center; any other value anchors it bottom-center.
     */
    int topOrBottom;

    boolean mTryCache = false;
    String mPositionName;

    @Override
    public void init(JSONObject config) {
        String platformAppId = config.optString("platformAppId");
        GDTInitManager.init(SdkInfo.getActivity(), platformAppId);
    }

    /**
     * The first ad of the latest successful load; showing it does not clear it, so hasMessageCache
     * depends only on the SDK's isValid.
     */
    NativeUnifiedADData mNativeUnifiedADData;

    @Override
    public void startBidding() {

    }

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    /**
     * 缓存信息流广告
     */
    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("gdt native config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        sortPrice = config.optDouble("sortPrice");
        // For example, platformCode "p1", adTypeCode "5" and adId "77" give "p1_5_77", the key for
        // fill, request, show and click counts.
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;

        // The loader and its listener are built only once, so repeat calls just issue another
        // load.
        if (mAdManager == null) {
            mAdManager = new NativeUnifiedAD(SdkInfo.getActivity(), adId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    LogInfo.info("gdt native onFeedAdLoad");
                    // A null or empty list is handled like onNoAD: no fill is counted and the
                    // "CSJNative" native slot is asked to cache.
                    if (list != null && list.size() > 0) {
                        LogInfo.info("gdt native onFeedAdLoad size:" + list.size());
                        // Only the first entry is kept, matching the single ad requested by
                        // loadData(1).
                        mNativeUnifiedADData = list.get(0);
                        AgentBridge.resetTryCache("CSJNative", "native");
                        AdOperateManager.getInstance().countFill(mAdSid);
                    } else {
                        LogInfo.info("gdt native onFeedAdLoad is null");
                        AgentBridge.cacheAd("CSJNative", "native");
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogInfo.error("gdt native error:" + adError.getErrorCode() + " message:" + adError.getErrorMsg());
                    AgentBridge.cacheAd("CSJNative", "native");
                }
            });
        }
        // Requests exactly one ad; the request is counted right away, whatever the outcome.
        mAdManager.loadData(1);
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasMessageCache() {
        return mNativeUnifiedADData != null && mNativeUnifiedADData.isValid();
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    /**
     * 显示原生信息流
     */
    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, final MessageCallback callback) {
        // Without a valid cached ad the caller gets onFail("no ad") and the container is left
        // untouched.
        if (mNativeUnifiedADData != null && mNativeUnifiedADData.isValid()) {
            this.messageCallback = callback;
            mPositionName = config.optString("positionName");
            topOrBottom = config.optInt("topOrBottom");
            mMessageContainer = container;
            // Clearing the container first keeps at most one ad view in it.
            mMessageContainer.removeAllViews();
            startTime = System.currentTimeMillis();

            View view = getView(mNativeUnifiedADData);
            // The ad is added wrapped-size, with the vertical anchor chosen from topOrBottom.
            if (view != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (topOrBottom == 0) {
                    layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
                } else {
                    layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                }
                mMessageContainer.addView(view, layoutParams);
            }
        } else {
            if (callback != null) {
                callback.onFail("no ad");
            }
        }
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
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public double getBidEcpm() {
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
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void destroyMessageAd() {
        // Removes only the views; the cached ad data and callback stay in place.
        if (mMessageContainer != null) {
            mMessageContainer.removeAllViews();
        }
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {

    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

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
    public void biddingFail(double winEcpm, double secondPrice, String winPlatformCode) {

    }

    @Override
    public void biddingSuccess(double ecpm, double secondPrice) {

    }

    /**
     * Builds the ad view from the small-picture layout. The pattern type picks the clickable views
     * and media: 1 and 4 use the poster image, 3 uses three images in their container, and 2 uses
     * the MediaView with play, pause, stop and mute controls. Text is bound first, then the view
     * and images, then the event listener, the download and CTA buttons, and finally negative
     * feedback.
     */
    private View getView(final NativeUnifiedADData ad) {
        View rootView = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.gdt_listitem_ad_small_pic, null);

        final ImageView posterView = rootView.findViewById(R.id.img_poster);
        final TextView mDownloadButton = rootView.findViewById(R.id.btn_download);
        MediaView mediaView = rootView.findViewById(R.id.gdt_media_view);
        Button ctaButton = rootView.findViewById(R.id.btn_cta);
        final Button mPlayButton = rootView.findViewById(R.id.btn_play);
        final Button mPauseButton = rootView.findViewById(R.id.btn_pause);
        final Button mStopButton = rootView.findViewById(R.id.btn_stop);
        CheckBox muteBox = rootView.findViewById(R.id.btn_mute);

        /**
         * 绑定数据到View中。第一步
         */
        bindViewData(rootView, ad);

        // 可点击的View列表
        List<View> clickableViews = new ArrayList<>();

        // 可下载广告的“下载按钮”
        List<View> adLogoViews = new ArrayList<>();
        // The download button goes in the list passed as the last argument of bindAdToView.
        adLogoViews.add(mDownloadButton);

        // 需要绑定图片的ImageView列表
        List<ImageView> nativeImageViews = new ArrayList<>();

        // Only types 1, 3 and 4 add clickable views or images here; type 2 and unknown types leave
        // both lists empty before binding.
        switch (ad.getAdPatternType()) {
            case 1:
            case 4:
                clickableViews.add(posterView);
                nativeImageViews.add(posterView);
                break;

            case 3:
                clickableViews.add(rootView.findViewById(R.id.native_3img_ad_container));
                nativeImageViews.add(rootView.findViewById(R.id.img_1));
                nativeImageViews.add(rootView.findViewById(R.id.img_2));
                nativeImageViews.add(rootView.findViewById(R.id.img_3));
                break;

            default:
                break;
        }
        // 绑定事件
        ad.bindAdToView(SdkInfo.getActivity(), (NativeAdContainer) rootView, null, clickableViews, adLogoViews);

        // With images present (types 1, 3 and 4), they are bound starting at index 0; type 2 takes
        // the video branch, and other types fall to the last two branches.
        if (!nativeImageViews.isEmpty()) {
            ad.bindImageViews(nativeImageViews, 0);
        } else if (ad.getAdPatternType() == 2) {
            // 视频广告：隐藏海报，显示MediaView并绑定播放控制
            posterView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            bindMediaView(mediaView, ad);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == mPlayButton) {
                        ad.startVideo();
                    } else if (view == mPauseButton) {
                        ad.pauseVideo();
                    } else if (view == mStopButton) {
                        ad.stopVideo();
                    }
                }
            };

            mPlayButton.setOnClickListener(listener);
            mPauseButton.setOnClickListener(listener);
            mStopButton.setOnClickListener(listener);
            // Starts checked to match setAutoPlayMuted(true) in bindMediaView, so the box shows
            // the initial muted state.
            muteBox.setChecked(true);

            muteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means muted; unchecking turns sound on.
                    ad.setVideoMute(isChecked);
                }
            });
        } else if (ad.getAdPatternType() != 1 && ad.getAdPatternType() != 4) {
            clickableViews.add(rootView.findViewById(R.id.native_3img_ad_container));
        } else {
            clickableViews.add(posterView);
        }
        // Exposure, not bindAdToView, is what counts a show. It also immediately requests the next
        // "CSJNative" native cache. Events go to the callback and position of this show.
        final MessageCallback callback = messageCallback;
        final String positionName = mPositionName;
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                LogInfo.info("gdt native onADExposed: ");
                if (callback != null) {
                    callback.onAdShow();
                }
                AdOperateManager.getInstance().countShow(positionName, mAdSid);
                AgentBridge.cacheAd("CSJNative", "native");
                AgentBridge.showAdMessage(sortPrice);
            }

            @Override
            public void onADClicked() {
                LogInfo.info("gdt native onADClicked: ");
                if (callback != null) {
                    callback.onAdClicked();
                }
                AdOperateManager.getInstance().countClick(positionName, mAdSid);
            }

            @Override
            public void onADError(AdError adError) {
                LogInfo.info("gdt native onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
            }

            // When the download status changes, the button text is refreshed from the ad.
            @Override
            public void onADStatusChanged() {
                LogInfo.info("gdt native onADStatusChanged: ");
                mDownloadButton.setText(ad.getButtonText());
                updateAppStatusButton(ad);
            }
        });

        {
            // Sets the button text once before any status change, so it is not blank on first
            // display.
            mDownloadButton.setText(ad.getButtonText());
            updateAppStatusButton(ad);

            List<View> ctaClickableViews = new ArrayList<>();
            ctaClickableViews.add(ctaButton);
            ad.bindCTAViews(ctaClickableViews);

            String cta = ad.getCTAText();
            // A non-empty CTA text shows the CTA button and hides the download button; otherwise
            // the reverse. INVISIBLE keeps the hidden button's layout space.
            if (!TextUtils.isEmpty(cta)) {
                ctaButton.setText(cta);
                ctaButton.setVisibility(View.VISIBLE);
                mDownloadButton.setVisibility(View.INVISIBLE);
            } else {
                ctaButton.setVisibility(View.INVISIBLE);
                mDownloadButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 广告负反馈监听
         */
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                LogInfo.info("gdt native onComplainSuccess ");
            }
        });

        // The view is already bound to the ad; the caller only attaches it to the container.
        return rootView;
    }

    /**
     * 根据广告样式填充图标、标题和描述
     *
     * @param rootView 根视图
     * @param ad       NativeUnifiedADData实例
     */
    private void bindViewData(View rootView, NativeUnifiedADData ad) {

        // AQuery selects each child by id within rootView and sets it in one chained call.
        AQuery aq = new AQuery(rootView);

        int adPatternType = ad.getAdPatternType();
        LogInfo.error("gdt native type:" + adPatternType);

        // 根据广告类型，展示对应的 View
        switch (adPatternType) {

            // Types 1 and 2 show the poster and an icon; image(url, false, true) loads the icon
            // without the memory cache but with the file cache.
            case 1:
            case 2:
                aq.id(R.id.img_poster).visibility(View.VISIBLE);
                // 图标
                aq.id(R.id.img_logo).image(ad.getIconUrl(), false, true);
                aq.id(R.id.text_title).text(ad.getTitle());
                aq.id(R.id.text_desc).text(ad.getDesc());
                break;

            // Type 3 fills only its own title and description views; its images are bound later in
            // getView.
            case 3:
                // 图片，3小图
                aq.id(R.id.native_3img_title).text(ad.getTitle());
                aq.id(R.id.native_3img_desc).text(ad.getDesc());
                break;

            // Type 4 clears the poster and sets no icon; the poster image is bound later through
            // bindImageViews.
            case 4:
                aq.id(R.id.img_poster).clear();
                aq.id(R.id.text_title).text(ad.getTitle());
                aq.id(R.id.text_desc).text(ad.getDesc());
                break;

            default:
                break;

        }

    }

    private void bindMediaView(MediaView mediaView, final NativeUnifiedADData ad) {
        // Video autoplays muted; the policy value 0 is passed to the SDK unchanged.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build();
        // Every media callback only logs; none of them changes views or counters.
        ad.bindMediaView(mediaView, option, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                LogInfo.info("gdt native onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                LogInfo.info("gdt native onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                LogInfo.info("gdt native onVideoReady");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                LogInfo.info("gdt native onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                LogInfo.info("gdt native onVideoStart:" + ad.getVideoCurrentPosition());
            }

            @Override
            public void onVideoPause() {
                LogInfo.info("gdt native onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                LogInfo.info("gdt native onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                LogInfo.info("gdt native onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError adError) {
                LogInfo.info("gdt native onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                LogInfo.info("gdt native onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                LogInfo.info("gdt native onVideoClicked");
            }
        });
    }

    private void updateAppStatusButton(NativeUnifiedADData ad) {

        // 非下载类广告不需要做下载状态展示
        if (!ad.isAppAd()) {
            // Ads that are not app ads return early, so the status is read only for app downloads.
            return;
        }

        ad.getAppStatus();
    }

    /**
     * 获取视频播放参数
     */
    @Nullable
    public static VideoOption getVideoOption(Intent intent) {
        // A null Intent or a true "none_option" extra returns null, leaving the SDK defaults in
        // force.
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        // Missing extras fall back to these defaults: network 1, muted, detail page unmuted, cover
        // and progress bar shown, detail page enabled, user control off.
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
        builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
        builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
        builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
        builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
        builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
        builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }
}
