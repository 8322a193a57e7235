/*
 * Builds every ad locally instead of requesting it, so no network is used; a show posts a fixed
 * callback sequence and opens no screen, and the bid token is a readable slot-and-counter string
 * where the SDK builds its own token.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Kuaishou SDK's loader: answers (posted) only once KsAdSDK was started with an app id.
 * A scene that carries a bid response loads the ad that bid won; ads are named after the slot id.
 * Native ads come in the material and interaction types of the static settings below.
 */
public class KsLoadManager {
    private static final String TAG = "KsAdSDK";
    // Native material: 1 video, 2 single image, 3 group image; interaction: 1 app download, 2 landing page.
    public static int nativeMaterialType = 1;
    public static int nativeInteractionType = 2;
    private int tokenCount;

    KsLoadManager() {
    }

    /** A token only for a started SDK and a scene with a slot id, as loads require; else empty. */
    public String getBidRequestToken(KsScene scene) {
        if (!KsAdSDK.isStarted() || scene.posId <= 0) {
            return "";
        }
        return "ks-token-" + scene.posId + "-" + (++tokenCount);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        String title = titleOrError(scene, "rewarded video", listener::onError);
        if (title != null) {
            List<KsRewardVideoAd> ads = Collections.singletonList(new RewardVideoAd(title));
            // Both callbacks are posted at once, where the SDK reports the load only after the
            // video is cached.
            KsAdSDK.post(() -> listener.onRewardVideoResult(ads));
            KsAdSDK.post(() -> listener.onRewardVideoAdLoad(ads));
        }
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        String title = titleOrError(scene, "full-screen video", listener::onError);
        if (title != null) {
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new FullScreenVideoAd(title));
            KsAdSDK.post(() -> listener.onFullScreenVideoResult(ads));
            KsAdSDK.post(() -> listener.onFullScreenVideoAdLoad(ads));
        }
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        String title = titleOrError(scene, "interstitial", listener::onError);
        if (title != null) {
            List<KsInterstitialAd> ads = Collections.singletonList(new InterstitialAd(title));
            KsAdSDK.post(() -> listener.onRequestResult(ads.size()));
            KsAdSDK.post(() -> listener.onInterstitialAdLoad(ads));
        }
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        String title = titleOrError(scene, "native ad", listener::onError);
        if (title != null) {
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 1; i <= Math.max(1, scene.adNum); i++) {
                ads.add(new NativeAd(i == 1 ? title : title + " #" + i, "Kuaishou ad for slot " + scene.posId,
                        nativeMaterialType, nativeInteractionType));
            }
            KsAdSDK.post(() -> listener.onNativeAdLoad(ads));
        }
    }

    /** The title of the ad the scene loads, or null after posting the error that ends the load. */
    private static String titleOrError(KsScene scene, String kind, ErrorListener listener) {
        int code;
        String error;
        if (!KsAdSDK.isStarted()) {
            code = 40001;
            error = "KsAdSDK not started with an app id";
        } else if (scene.posId <= 0) {
            code = 40002;
            error = "no slot id";
        } else {
            String title = "Kuaishou " + kind + " " + scene.posId;
            String bid = !TextUtils.isEmpty(scene.bidResponse) ? scene.bidResponse : scene.bidResponseV2;
            if (TextUtils.isEmpty(bid)) {
                return title;
            }
            try {
                JSONObject won = new JSONObject(bid).getJSONArray("adBids").getJSONObject(0);
                Log.i(TAG, "slot " + scene.posId + " loads the ad its bid won: creative "
                        + won.optLong("creativeId") + ", ecpm " + won.optInt("ecpm"));
                return title + " (creative " + won.optLong("creativeId") + ")";
            } catch (JSONException e) {
                code = 40003;
                error = "bid response holds no ad: " + bid;
            }
        }
        int errorCode = code;
        String message = error;
        KsAdSDK.post(() -> listener.onError(errorCode, message));
        return null;
    }

    private interface ErrorListener {
        void onError(int code, String msg);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    private static final class RewardVideoAd implements KsRewardVideoAd {
        private final String title;
        private RewardAdInteractionListener listener;

        RewardVideoAd(String title) {
            this.title = title;
        }

        @Override
        public void setInnerAdInteractionListener(KsInnerAd.KsInnerAdInteractionListener listener) {
            // The stand-in's pages hold no inner ads.
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            Log.i(TAG, "show " + title);
            RewardAdInteractionListener l = listener;
            if (l != null) {
                KsAdSDK.post(l::onVideoPlayStart);
                KsAdSDK.post(l::onVideoPlayEnd);
                // The reward is verified with no playback or watch time, unlike the SDK, which
                // grants it only after the video is watched.
                KsAdSDK.post(l::onRewardVerify);
                KsAdSDK.post(l::onPageDismiss);
            }
        }
    }

    private static final class FullScreenVideoAd implements KsFullScreenVideoAd {
        private final String title;
        private FullScreenVideoAdInteractionListener listener;

        FullScreenVideoAd(String title) {
            this.title = title;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            Log.i(TAG, "show " + title);
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) {
                KsAdSDK.post(l::onVideoPlayStart);
                KsAdSDK.post(l::onVideoPlayEnd);
                KsAdSDK.post(l::onPageDismiss);
            }
        }
    }

    private static final class InterstitialAd implements KsInterstitialAd {
        private final String title;
        private AdInteractionListener listener;

        InterstitialAd(String title) {
            this.title = title;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            Log.i(TAG, "show " + title);
            AdInteractionListener l = listener;
            if (l != null) {
                KsAdSDK.post(l::onAdShow);
                KsAdSDK.post(l::onAdClosed);
                KsAdSDK.post(l::onPageDismiss);
            }
        }
    }

    /** A picture of a native ad; its URL is empty, so it is not valid and nothing is fetched. */
    private static final class Image implements KsImage {
        @Override
        public boolean isValid() {
            return !getImageUrl().isEmpty();
        }

        @Override
        public String getImageUrl() {
            return "";
        }
    }

    /** A native ad: single-image material carries one picture, group-image material three. */
    private static final class NativeAd implements KsNativeAd {
        private final String title;
        private final String description;
        private final int materialType;
        private final int interactionType;
        private final List<KsImage> images;
        private VideoPlayListener videoPlayListener;
        private KsApkDownloadListener downloadListener;

        NativeAd(String title, String description, int materialType, int interactionType) {
            this.title = title;
            this.description = description;
            this.materialType = materialType;
            this.interactionType = interactionType;
            images = Collections.nCopies(materialType == 2 ? 1 : materialType == 3 ? 3 : 0, new Image());
        }

        @Override
        public int getMaterialType() {
            return materialType;
        }

        @Override
        public int getInteractionType() {
            return interactionType;
        }

        /**
         * App details such as package name, version and size are empty or zero even for an
         * app-download ad, which the SDK fills in.
         */
        @Override
        public String getAppName() {
            return title;
        }

        @Override
        public String getAppPackageName() {
            return "";
        }

        @Override
        public String getAppVersion() {
            return "";
        }

        @Override
        public String getCorporationName() {
            return "";
        }

        @Override
        public long getAppPackageSize() {
            return 0;
        }

        @Override
        public String getAppPrivacyUrl() {
            return "";
        }

        @Override
        public String getPermissionInfo() {
            return "";
        }

        @Override
        public String getPermissionInfoUrl() {
            return "";
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        @Override
        public String getAppDownloadCountDes() {
            return "";
        }

        @Override
        public String getAppIconUrl() {
            return "";
        }

        @Override
        public String getProductName() {
            return title;
        }

        @Override
        public String getAdDescription() {
            return description;
        }

        @Override
        public String getActionDescription() {
            return "View";
        }

        @Override
        public String getAdSource() {
            return "";
        }

        @Override
        public String getAdSourceLogoUrl(int type) {
            return "";
        }

        @Override
        public List<KsImage> getImageList() {
            return images;
        }

        /**
         * Plays no video: the view holds only the title, and onVideoPlayStart is posted once on
         * first attach; no end or error is ever reported.
         */
        @Override
        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            TextView text = new TextView(context);
            text.setText(title);
            FrameLayout video = new FrameLayout(context);
            video.addView(text);
            video.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    VideoPlayListener l = videoPlayListener;
                    if (l != null) {
                        KsAdSDK.post(l::onVideoPlayStart);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return video;
        }

        @Override
        public void setVideoPlayListener(VideoPlayListener listener) {
            videoPlayListener = listener;
        }

        @Override
        public void setDownloadListener(KsApkDownloadListener listener) {
            downloadListener = listener;
        }

        @Override
        public void registerViewForInteraction(Activity activity, ViewGroup rootView, Map<View, Integer> clickViews,
                                               AdInteractionListener listener) {
            // The map's values, which the SDK reads per view, are ignored, so every view reports
            // the same plain click.
            for (View view : clickViews.keySet()) {
                if (view != null) {
                    view.setOnClickListener(clicked -> {
                        listener.onAdClicked(clicked, this);
                        // A click on an app ad starts its download.
                        KsApkDownloadListener download = downloadListener;
                        if (interactionType == 1 && download != null) {
                            // Only onDownloadStarted is reported; no progress, finish or install
                            // follows, unlike the SDK.
                            KsAdSDK.post(download::onDownloadStarted);
                        }
                    });
                }
            }
            if (rootView.isAttachedToWindow()) {
                KsAdSDK.post(() -> listener.onAdShow(this));
                return;
            }
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    KsAdSDK.post(() -> listener.onAdShow(NativeAd.this));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
