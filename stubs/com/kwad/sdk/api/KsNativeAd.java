package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

// Stand-in for the Kuaishou SDK: a loaded self-rendered native ad.
public interface KsNativeAd {
    int getMaterialType();

    int getInteractionType();

    String getAppName();

    String getAppPackageName();

    String getAppVersion();

    String getCorporationName();

    long getAppPackageSize();

    String getAppPrivacyUrl();

    String getPermissionInfo();

    String getPermissionInfoUrl();

    float getAppScore();

    String getAppDownloadCountDes();

    String getAppIconUrl();

    String getProductName();

    String getAdDescription();

    String getActionDescription();

    String getAdSource();

    String getAdSourceLogoUrl(int type);

    List<KsImage> getImageList();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    void setVideoPlayListener(VideoPlayListener listener);

    void setDownloadListener(KsApkDownloadListener listener);

    void registerViewForInteraction(Activity activity, ViewGroup rootView, Map<View, Integer> clickViews,
                                    AdInteractionListener listener);

    interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayReady();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayComplete();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener);
    }
}
