package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu SDK: the interstitial's listener. */
public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdFailed(int errorCode, String message);

    void onNoAd(int errorCode, String message);

    void onADExposed();

    void onAdClose();

    void onAdClick();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onLpClosed();

    void onADExposureFailed();
}
