package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Baidu SDK: the native ad handed out by BaiduNativeManager. Texts name the slot
 * id, image URLs are empty; a download ad (action type 2) also has app details and no download
 * in progress. It has no shake/slide area and no dislike control.
 */
public class XAdNativeResponse implements NativeResponse {

    private static final int DOWNLOAD = 2;

    private final String adId;
    private final int actionType;
    private AdInteractionListener interactionListener;
    private AdDownloadWindowListener privacyListener;
    private boolean exposed;

    XAdNativeResponse(String adId, int actionType) {
        this.adId = adId;
        this.actionType = actionType;
    }

    @Override
    public String getTitle() {
        return "Baidu native ad " + adId;
    }

    @Override
    public String getDesc() {
        return "Baidu native ad for slot " + adId;
    }

    /**
     * The icon URL is an empty string here, as are the image, picture and logo URLs below, whereas
     * ads from the Baidu SDK carry the URLs of their creatives.
     */
    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Arrays.asList("", "", "");
    }

    @Override
    public String getBrandName() {
        return "Baidu " + adId;
    }

    @Override
    public String getAdLogoUrl() {
        return "";
    }

    @Override
    public String getBaiduLogoUrl() {
        return "";
    }

    @Override
    public String getMarketingPendant() {
        return "";
    }

    @Override
    public String getMarketingICONUrl() {
        return "";
    }

    @Override
    public String getMarketingDesc() {
        return "";
    }

    @Override
    public String getActButtonString() {
        return actionType == DOWNLOAD ? "点击下载" : "查看详情";
    }

    @Override
    public int getAdActionType() {
        return actionType;
    }

    @Override
    public int getDownloadStatus() {
        return -1;
    }

    @Override
    public String getAppVersion() {
        return actionType == DOWNLOAD ? "1.0" : "";
    }

    @Override
    public String getPublisher() {
        return actionType == DOWNLOAD ? "Publisher of slot " + adId : "";
    }

    @Override
    public String getAppPrivacyLink() {
        return actionType == DOWNLOAD ? "about:blank" : "";
    }

    @Override
    public String getAppPermissionLink() {
        return actionType == DOWNLOAD ? "about:blank" : "";
    }

    @Override
    public View renderShakeView(int width, int height, AdShakeViewListener listener) {
        return null;
    }

    @Override
    public View renderSlideView(int width, int height, int repeat, AdShakeViewListener listener) {
        return null;
    }

    @Override
    public void registerViewForInteraction(View root, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        interactionListener = listener;
        for (View v : clickViews) {
            v.setOnClickListener(view -> listener.onAdClick());
        }
        for (View v : creativeViews) {
            v.setOnClickListener(view -> listener.onAdClick());
        }
        AdView.onFirstAttach(root, () -> {
            if (!exposed) {
                exposed = true;
                listener.onADExposed();
            }
        });
    }

    @Override
    public void setAdDislikeListener(AdDislikeListener listener) {
    }

    @Override
    public void setAdPrivacyListener(AdDownloadWindowListener listener) {
        privacyListener = listener;
    }

    @Override
    public void privacyClick() {
        if (privacyListener != null) {
            privacyListener.onADPrivacyClick();
        }
    }

    @Override
    public void permissionClick() {
        if (privacyListener != null) {
            privacyListener.onADPermissionShow();
        }
    }

    @Override
    public void unionLogoClick() {
        if (interactionListener != null) {
            interactionListener.onAdUnionClick();
        }
    }
}
