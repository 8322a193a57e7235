/*
 * Adapts feed ads from TTAdSdk to the CacheAdUtil contract. Apart from init and the try-cache
 * flag, only the message-ad path does real work; the banner, interstitial, reward video, splash
 * and bidding methods are empty or return false or zero. cacheMessageAd preloads a batch of feed
 * ads into mAds and reports request and fill counts. showMessageAd takes the first cached ad,
 * builds a view that matches its image mode, and places it at the top or bottom of the caller's
 * container. Each view builder fills a holder and calls bindData, which wires click and show
 * tracking, text, the icon and, for download ads, the progress and control buttons. The fields
 * messageCallback, mPositionName and mAdSid are written by the cache and show calls and read later
 * by the listeners.
 */
package com.smart.show.network.csj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.minigame.lib_csj.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.csj.config.TTAdManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * One instance holds one batch of cached feed ads and the state of the message ad currently shown.
 * Every listener it creates reads or writes these shared fields.
 */
public class CSJNative implements CacheAdUtil {
    /**
     * Set by each showMessageAd call and cleared by destroyMessageAd, so it always refers to the
     * container used by the latest show.
     */
    FrameLayout mMessageContainer;

    /**
     * Replaced on every show. The dislike callback reads this field when the user picks an option,
     * so it reports to whichever show is current at that moment. bindData captures its own copy
     * instead.
     */
    MessageCallback messageCallback;
    private boolean mHasShowDownloadActive = false;

    /**
     * Stored for the mediation layer through getTryCache and setTryCache. Nothing else in this
     * class reads it.
     */
    boolean mTryCache = false;
    /**
     * Stays null until the first successful load. Each load replaces its contents, and each show
     * removes one entry from the front.
     */
    List<TTFeedAd> mAds;
    /**
     * Keyed by holder identity, since AdViewHolder does not override equals. Weak keys let entries
     * go once a holder's view is gone; the listeners hold their holder, so they are held weakly too.
     */
    private Map<AdViewHolder, WeakReference<TTAppDownloadListener>> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * optString returns an empty string when "platformAppId" is absent, so the SDK is initialised
     * with an empty app id rather than failing here.
     */
    @Override
    public void init(JSONObject config) {
        String platformAppId = config.optString("platformAppId");
        //初始化穿山甲sdk
        TTAdManagerHolder.init(SdkInfo.getActivity(), platformAppId);
    }

    /**
     * Banner ads are not served by this adapter. Caching does nothing and hasBannerCache always
     * reports false, so showBanner is never backed by a cached ad.
     */
    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout bannerContainer) {

    }

    @Override
    public void destroyBanner() {

    }

    /**
     * The interstitial methods are empty in the same way, and hasInterstitialCache is always
     * false.
     */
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

    /**
     * The reward video methods are empty too, and hasRewardVideoCache is always false.
     */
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

    /**
     * Starts an asynchronous preload and returns at once. The result arrives later in
     * FeedAdListener, and hasMessageCache stays false until onFeedAdLoad stores at least one ad.
     */
    @Override
    public void cacheMessageAd(JSONObject config) {
        LogInfo.info("csj native config" + config);
        adId = config.optString("adId");
        platformCode = config.optString("platformCode");
        adTypeCode = config.optString("adTypeCode");
        // optDouble yields NaN when "sortPrice" is missing. The value is passed unchanged to
        // AgentBridge.showAdMessage when an ad is shown.
        sortPrice = config.optDouble("sortPrice");
        // Builds the key used for every count. For example, platformCode "p", adTypeCode "t" and
        // adId "42" give "p_t_42".
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(SdkInfo.getActivity());
        // Requests up to three ads of about 640×320 pixels for one code id. The request is marked
        // as a preload, so one load can back several shows.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                //期望的图片尺寸
                .setImageAcceptedSize(640, 320)
                .setAdCount(3) //请求广告数量,一次性返回多条广告信息
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次请求为预加载
                .build();
        adNativeLoader.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load leaves mAds as it was. Ads cached by an earlier load stay usable,
                // and the failure is handed to AgentBridge.cacheAd under this adapter's names.
                LogInfo.error("csj native error:" + code + " message:" + message);
                AgentBridge.cacheAd("CSJNative", "native");
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty or null result is only logged. No fill is counted, resetTryCache is not
                // called and the old cache is kept.
                if (list == null || list.isEmpty()) {
                    LogInfo.info("csj native on FeedAdLoaded: ad is null!");
                    return;
                }

                LogInfo.info("csj native onFeedAdLoad:" + list.size());
                // A new batch replaces the previous one instead of adding to it, so ads still
                // unshown from the last load are discarded.
                if (mAds == null) {
                    mAds = new ArrayList<TTFeedAd>();
                } else {
                    mAds.clear();
                }
                for (TTFeedAd ad : list) {
                    mAds.add(ad);
                }
                // resetTryCache and countFill run only on a successful, non-empty load.
                AgentBridge.resetTryCache("CSJNative", "native");
                AdOperateManager.getInstance().countFill(mAdSid);
            }
        });
        // The request is counted as soon as loadFeedAd is called, before any result comes back. A
        // request that later fails is still counted, but gets no fill.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    /**
     * Returns true when at least one preloaded ad is still waiting. For example, after a load of
     * three ads and two shows, one ad remains and this is still true.
     */
    @Override
    public boolean hasMessageCache() {
        return mAds!=null && mAds.size()>0?true:false;
    }

    String adId,platformCode,adTypeCode,mAdSid,mPositionName;
    double sortPrice;
    /**
     * Recorded at every show but not read anywhere in this class.
     */
    long startTime;
    /**
     * Comes from optInt, which gives 0 when the key is missing. 0 places the ad at the top; any
     * other value places it at the bottom.
     */
    int topOrBottom;

    /**
     * Needs a prior successful cacheMessageAd. With no cached ad, the callback (if given) gets
     * onFail("no ad") and the container is left untouched.
     */
    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {
        if(mAds!=null && mAds.size()>0){
            // The callback and position name must be stored before the view is built. bindData
            // copies them into the click and show listeners of that view.
            messageCallback = callback;
            mPositionName = config.optString("positionName");
            topOrBottom = config.optInt("topOrBottom");
            mMessageContainer = container;
            // The container is cleared before the ad type is checked. If no view is produced, the
            // container stays empty and the callback is not told.
            mMessageContainer.removeAllViews();
            startTime = System.currentTimeMillis();
            if(mAds!=null && mAds.size()>0){
                // Removing the ad uses it up, so the same ad is never bound twice. Each loaded
                // batch of up to three ads serves at most three shows.
                TTFeedAd ttFeedAd = mAds.remove(0);
                View messageView = null;
                LogInfo.info("csj native type:"+ ttFeedAd.getImageMode());
                // Only the five image modes tested here get a view. Any other mode leaves
                // messageView null, and that ad is dropped from the cache without being displayed.
                if (ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG) {
                    messageView = getSmallAdView(ttFeedAd);
                }else if (ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG) {
                    messageView = getLargeAdView(ttFeedAd);
                } else if (ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG) {
                    messageView = getGroupAdView(ttFeedAd);
                } else if (ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                    messageView = getVideoView(ttFeedAd);
                } else if (ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VERTICAL_IMG){
                    messageView = getVerticalAdView(ttFeedAd);
                }
                if(messageView!=null){
                    // WRAP_CONTENT keeps the ad at its own size, and the gravity centres it
                    // horizontally at the chosen edge of the FrameLayout.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    if(topOrBottom==0){
                        params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                    }else {
                        params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                    }
                    mMessageContainer.addView(messageView,params);
                }
            }
        }else if(callback!=null){
            callback.onFail("no ad");
        }
    }

    /**
     * Only removes the views from the container. The cached ads in mAds are kept for the next
     * show.
     */
    @Override
    public void destroyMessageAd() {
        if (mMessageContainer != null) {
            mMessageContainer.removeAllViews();
        }
    }

    /**
     * This adapter reports no eCPM for any ad type; the three eCPM getters all return 0.
     */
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

    /**
     * The try-show flag is not stored. The getter is always false and the setter ignores its
     * argument.
     */
    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean tryShow) {

    }

    /**
     * Bidding is not supported here. isBidding and needBidding are false, the bidding callbacks do
     * nothing and getBidEcpm is 0.
     */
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
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public void showSplash(JSONObject config) {

    }

    /**
     * Returns whatever the last setTryCache call stored, and false before any call.
     */
    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    /**
     * The vertical layout has no stop button or logo, so those holder fields stay null. bindData
     * checks mStopButton for null before using it.
     */
    private View getVerticalAdView(TTFeedAd ad) {
        LayoutInflater inflater = LayoutInflater.from(SdkInfo.getActivity());
        View convertView = inflater.inflate(R.layout.csj_listitem_ad_vertical_pic, null,false);
        VerticalAdViewHolder verticalAdViewHolder = new VerticalAdViewHolder();
        verticalAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        verticalAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
        verticalAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        verticalAdViewHolder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
        verticalAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
        verticalAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
        verticalAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        verticalAdViewHolder.mRemoveButton = convertView.findViewById(R.id.btn_listitem_remove);
        bindData(convertView, verticalAdViewHolder, ad);
        // Only the first image in the list is shown. It is loaded only when it exists and
        // isValid() is true; otherwise the image slot stays empty.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(verticalAdViewHolder.mVerticalImage);
            }
        }
        return convertView;
    }


    /**
     * Any exception while building the view is caught and turned into a null return. showMessageAd
     * then adds nothing and the ad is already used up.
     */
    private View getVideoView(TTFeedAd ad) {

        try {
            LayoutInflater inflater = LayoutInflater.from(SdkInfo.getActivity());
            View convertView = inflater.inflate(R.layout.csj_listitem_ad_large_video, null, false);
            VideoAdViewHolder videoAdViewHolder = new VideoAdViewHolder();
            videoAdViewHolder.mLogo = convertView.findViewById(R.id.img_logo);
            videoAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
            videoAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
            videoAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
            videoAdViewHolder.videoView = convertView.findViewById(R.id.iv_listitem_video);
            videoAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
            videoAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
            videoAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
            videoAdViewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
            videoAdViewHolder.mRemoveButton = convertView.findViewById(R.id.btn_listitem_remove);
            // Only the video and large layouts assign mLogo, so only these two builders set the
            // logo bitmap.
            videoAdViewHolder.mLogo.setImageBitmap(ad.getAdLogo());
            // Every playback event is ignored. The listener is registered but takes no action.
            ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ttFeedAd) {

                }

                @Override
                public void onVideoError(int i, int i1) {

                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {

                }

                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {

                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

                }

                @Override
                public void onProgressUpdate(long current, long duration) {

                }

                @Override
                public void onVideoAdComplete(TTFeedAd adEntity) {

                }
            });
            bindData(convertView, videoAdViewHolder, ad);
            if(videoAdViewHolder.videoView!=null){
                View adView = ad.getAdView();
                // A view that already has a parent is left alone. Adding a view that already has a
                // parent makes Android's addView throw IllegalStateException, which the catch
                // below would turn into a null view.
                if(adView!=null && adView.getParent()==null){
                    videoAdViewHolder.videoView.removeAllViews();
                    videoAdViewHolder.videoView.addView(adView);
                }
            }
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the large-picture layout. The logo is set before bindData, and the main image is
     * loaded after it.
     */
    private View getLargeAdView(TTFeedAd ad) {
        LayoutInflater inflater = LayoutInflater.from(SdkInfo.getActivity());
        View convertView = inflater.inflate(R.layout.csj_listitem_ad_large_pic, null, false);
        LargeAdViewHolder largeAdViewHolder = new LargeAdViewHolder();
        largeAdViewHolder.mLogo = convertView.findViewById(R.id.img_logo);
        largeAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        largeAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        largeAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
        largeAdViewHolder.mLargeImage = convertView.findViewById(R.id.iv_listitem_image);
        largeAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
        largeAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
        largeAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        largeAdViewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
        largeAdViewHolder.mRemoveButton = convertView.findViewById(R.id.btn_listitem_remove);
        largeAdViewHolder.mLogo.setImageBitmap(ad.getAdLogo());
        bindData(convertView, largeAdViewHolder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(largeAdViewHolder.mLargeImage);
            }
        }
        return convertView;
    }

    /**
     * Fills the three-picture layout. Each of the three image slots is loaded separately.
     */
    private View getGroupAdView(TTFeedAd ad) {
        LayoutInflater inflater = LayoutInflater.from(SdkInfo.getActivity());
        View convertView = inflater.inflate(R.layout.csj_listitem_ad_group_pic, null, false);
        GroupAdViewHolder groupAdViewHolder = new GroupAdViewHolder();
        groupAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        groupAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
        groupAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        groupAdViewHolder.mGroupImage1 = convertView.findViewById(R.id.iv_listitem_image1);
        groupAdViewHolder.mGroupImage2 = convertView.findViewById(R.id.iv_listitem_image2);
        groupAdViewHolder.mGroupImage3 = convertView.findViewById(R.id.iv_listitem_image3);
        groupAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
        groupAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
        groupAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        groupAdViewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
        groupAdViewHolder.mRemoveButton = convertView.findViewById(R.id.btn_listitem_remove);
        bindData(convertView, groupAdViewHolder, ad);
        // Needs at least three images. With two or fewer, none of them is loaded and all three
        // slots stay empty.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            TTImage image1 = ad.getImageList().get(0);
            TTImage image2 = ad.getImageList().get(1);
            TTImage image3 = ad.getImageList().get(2);
            if (image1 != null && image1.isValid()) {
                Glide.with(SdkInfo.getActivity()).load(image1.getImageUrl()).into(groupAdViewHolder.mGroupImage1);
            }
            if (image2 != null && image2.isValid()) {
                Glide.with(SdkInfo.getActivity()).load(image2.getImageUrl()).into(groupAdViewHolder.mGroupImage2);
            }
            if (image3 != null && image3.isValid()) {
                Glide.with(SdkInfo.getActivity()).load(image3.getImageUrl()).into(groupAdViewHolder.mGroupImage3);
            }
        }
        return convertView;
    }

    /**
     * This is the only builder that stores its holder as the root view's tag.
     */
    private View getSmallAdView(TTFeedAd ad) {
        LayoutInflater inflater = LayoutInflater.from(SdkInfo.getActivity());
        View convertView = inflater.inflate(R.layout.csj_listitem_ad_small_pic, null, false);
        SmallAdViewHolder smallAdViewHolder = new SmallAdViewHolder();
        smallAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        smallAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
        smallAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        smallAdViewHolder.mSmallImage = convertView.findViewById(R.id.iv_listitem_image);
        smallAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
        smallAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
        smallAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        smallAdViewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
        smallAdViewHolder.mRemoveButton = convertView.findViewById(R.id.btn_listitem_remove);
        convertView.setTag(smallAdViewHolder);
        bindData(convertView, smallAdViewHolder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(smallAdViewHolder.mSmallImage);
            }
        }
        return convertView;
    }

    /**
     * Shared by all five builders. The holder must already have its views assigned, because
     * mTitle, mDescription, mCreativeButton and mRemoveButton are used here without a null check.
     */
    private void bindData(View convertView, AdViewHolder adViewHolder, final TTFeedAd ad) {
        // The dislike button is wired first, before the interaction listeners and the text are
        // set.
        bindDislikeCustom(adViewHolder.mDislike, ad);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(convertView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adViewHolder.mCreativeButton);
        // The whole root view is the general click target, and the creative button is registered
        // separately. Both kinds of click are reported and counted identically, to the callback and
        // position of the show that built this view.
        final MessageCallback callback = messageCallback;
        final String positionName = mPositionName;
        ad.registerViewForInteraction((ViewGroup) convertView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if(callback!=null){
                    callback.onAdClicked();
                }
                // mAdSid is read from the field when the click happens, not when the view is
                // built. A later cacheMessageAd call changes the key used here.
                AdOperateManager.getInstance().countClick(positionName,mAdSid);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if(callback!=null){
                    callback.onAdClicked();
                }
                AdOperateManager.getInstance().countClick(positionName,mAdSid);
            }

            // A reported impression is counted under the position captured at bind time. It also
            // goes to AgentBridge.cacheAd and to showAdMessage with the current sortPrice.
            @Override
            public void onAdShow(TTNativeAd ad) {
                if(callback!=null){
                    callback.onAdShow();
                }
                AdOperateManager.getInstance().countShow(positionName,mAdSid);
                AgentBridge.cacheAd("CSJNative", "native");
                AgentBridge.showAdMessage(sortPrice);
            }
        });

        adViewHolder.mTitle.setText(ad.getTitle());
        adViewHolder.mDescription.setText(ad.getDescription());
        // The source view is optional. A null source string is replaced by a fixed placeholder
        // label.
        if (adViewHolder.mSource != null) {
            adViewHolder.mSource.setText(ad.getSource() == null ? "广告来源" : ad.getSource());
        }
        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            Glide.with(SdkInfo.getActivity()).load(icon.getImageUrl()).into(adViewHolder.mIcon);
        }
        Button creativeButton = adViewHolder.mCreativeButton;
        // The interaction type decides which buttons are visible. Only download ads show the stop
        // and remove buttons and get download progress and control wiring.
        switch (ad.getInteractionType()) {

            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                // The download activity is set only when SdkInfo.getActivity() returns an Activity
                // instance.
                if (SdkInfo.getActivity() instanceof Activity) {
                    ad.setActivityForDownloadApp(SdkInfo.getActivity());
                }

                creativeButton.setVisibility(View.VISIBLE);
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setVisibility(View.VISIBLE);
                adViewHolder.mRemoveButton.setVisibility(View.VISIBLE);
                bindDownloadListener(creativeButton, adViewHolder, ad);
                bindDownLoadStatusController(adViewHolder, ad);
                break;
            // Browser and landing-page ads share this branch. They show the creative button with a
            // fixed detail label and hide the download controls.
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("查看详情");
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setVisibility(View.GONE);
                adViewHolder.mRemoveButton.setVisibility(View.GONE);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setVisibility(View.GONE);
                adViewHolder.mRemoveButton.setVisibility(View.GONE);
                break;
            // Unknown interaction types hide every action button, so only the root view stays
            // clickable.
            default:
                creativeButton.setVisibility(View.GONE);
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setVisibility(View.GONE);
                adViewHolder.mRemoveButton.setVisibility(View.GONE);
        }
    }

    /**
     * If the SDK gives no dislike dialog, no callback is set, and clicking the dislike view does
     * nothing.
     */
    private void bindDislikeCustom(View dislikeView, final TTFeedAd ad) {
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(SdkInfo.getActivity());
        if (ttAdDislike != null)
            ad.getDislikeDialog(SdkInfo.getActivity()).setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Log.e("msg",  "select:" + value);
                    // Choosing a dislike option hides the message ad through SdkManager. It then
                    // reports the close to the callback of the current show, not the one captured
                    // at bind time.
                    SdkManager.hideMessageAd();
                    if(messageCallback!=null){
                        messageCallback.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    /**
     * Creates one listener per holder and registers it with both the ad and the weak map. Every
     * callback first checks that it is still the listener stored for its holder.
     */
    private void bindDownloadListener(Button adCreativeButton, AdViewHolder adViewHolder, TTFeedAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // A listener that a later bind has replaced for the same holder, or that has been
                // dropped from the map, returns early and no longer changes the buttons.
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("开始下载");
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setText("开始下载");
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                // Guards against dividing by zero when the total size is unknown. For example, 500
                // of 2000 bytes gives 500*100/2000 = 25, so the button shows 25%.
                if (totalBytes <= 0L) {
                    adCreativeButton.setText("下载中0%");
                } else {
                    // The multiplication is done in long before the division, so the percentage is
                    // truncated to a whole number, not rounded.
                    adCreativeButton.setText("下载中" + (currBytes * 100 / totalBytes) + "%");
                }
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setText("下载中");
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                // The paused state uses the same zero guard and the same truncated percentage as
                // the active state.
                if (totalBytes <= 0L) {
                    adCreativeButton.setText("下载暂停0%");
                } else {
                    adCreativeButton.setText("下载暂停" + (currBytes * 100 / totalBytes) + "%");
                }
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setText("下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("重新下载");
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击打开");
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setText("点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击安装");
                if(adViewHolder.mStopButton!=null)
                    adViewHolder.mStopButton.setText("点击安装");
            }

            // Compares identities with ==. A listener is valid only while the map still holds a
            // reference to this exact object for its holder.
            private boolean isValid() {
                WeakReference<TTAppDownloadListener> listener = mTTAppDownloadListenerMap.get(adViewHolder);
                return listener != null && listener.get() == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        // The map entry is written after the ad gets the listener. Any callback that runs before
        // this line fails isValid and is ignored.
        mTTAppDownloadListenerMap.put(adViewHolder, new WeakReference<>(downloadListener));
    }

    /**
     * The controller is read once and captured by both click listeners. If it is null, both
     * buttons do nothing when clicked.
     */
    private void bindDownLoadStatusController(AdViewHolder adViewHolder, final TTFeedAd ad) {
        final DownloadStatusController downloadStatusController = ad.getDownloadStatusController();
        // The stop button toggles the download state and is wired only if the layout provides it.
        // The remove button is always wired and cancels the download.
        if(adViewHolder.mStopButton!=null)
            adViewHolder.mStopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (downloadStatusController != null) {
                        downloadStatusController.changeDownloadStatus();
                        LogInfo.info("改变下载状态");
                    }
                }
            });
        adViewHolder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadStatusController != null) {
                    downloadStatusController.cancelDownload();
                    LogInfo.info("取消下载");
                }
            }
        });
    }

    /**
     * Holds the views common to all layouts. Which fields are set depends on the builder: mLogo
     * and mStopButton stay null in some layouts.
     */
    private static class AdViewHolder {
        TextView mTitle;
        TextView mDescription;
        TextView mSource;
        ImageView mDislike;
        ImageView mIcon;
        Button mCreativeButton;
        Button mStopButton;
        Button mRemoveButton;
        ImageView mLogo;
    }

    /**
     * Instead of an image slot, it holds a container that receives the SDK's own video view.
     */
    private static class VideoAdViewHolder extends AdViewHolder {
        FrameLayout videoView;
    }

    private static class LargeAdViewHolder extends AdViewHolder {
        ImageView mLargeImage;
    }

    private static class SmallAdViewHolder extends AdViewHolder {
        ImageView mSmallImage;
    }

    /**
     * Holds three image slots, which are filled only when the ad has at least three images.
     */
    private static class GroupAdViewHolder extends AdViewHolder {
        ImageView mGroupImage1;
        ImageView mGroupImage2;
        ImageView mGroupImage3;
    }

    /**
     * Its single image slot is filled from the first entry of the ad's image list.
     */
    private static class VerticalAdViewHolder extends AdViewHolder {
        ImageView mVerticalImage;
    }
}
