package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** Stand-in for the Baidu SDK: one native (feed) ad. */
public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBrandName();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    String getMarketingPendant();

    String getMarketingICONUrl();

    String getMarketingDesc();

    String getActButtonString();

    int getAdActionType();

    int getDownloadStatus();

    String getAppVersion();

    String getPublisher();

    String getAppPrivacyLink();

    String getAppPermissionLink();

    View renderShakeView(int width, int height, AdShakeViewListener listener);

    View renderSlideView(int width, int height, int repeat, AdShakeViewListener listener);

    void registerViewForInteraction(View root, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void setAdDislikeListener(AdDislikeListener listener);

    void setAdPrivacyListener(AdDownloadWindowListener listener);

    void privacyClick();

    void permissionClick();

    void unionLogoClick();

    interface AdDislikeListener {
        void onDislikeClick();
    }

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdUnionClick();
    }

    interface AdDownloadWindowListener {
        void onADPrivacyClick();

        void onADPermissionShow();

        void onADPermissionClose();

        void adDownloadWindowShow();

        void adDownloadWindowClose();
    }

    interface AdShakeViewListener {
        void onDismiss();
    }
}
