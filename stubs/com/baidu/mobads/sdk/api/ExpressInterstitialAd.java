package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Baidu SDK: an interstitial. The download listener, dialog frame and bid floor
 * are accepted and ignored.
 */
public class ExpressInterstitialAd {

    private static final String TAG = "BaiduExpressInterstitial";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private ExpressInterstitialListener listener;
    private boolean loaded;

    public ExpressInterstitialAd(Context context, String adId) {
        this.adId = adId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(InterAdDownloadWindowListener listener) {
    }

    public void setDialogFrame(boolean overlay) {
    }

    public void setBidFloor(int bidFloor) {
    }

    /**
     * No ad is requested over the network: once the start-up check passes, load reports loaded and
     * cached at once, unlike the Baidu SDK, which fetches the interstitial from its servers.
     */
    public void load() {
        handler.post(() -> {
            int error = BDAdConfig.loadError(adId);
            if (error != 0) {
                listener.onAdFailed(error, BDAdConfig.errorMessage(error));
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    /**
     * Nothing is shown on screen: exposure and close are reported straight away, where the SDK
     * displays the interstitial.
     */
    public void show() {
        if (!loaded) {
            Log.w(TAG, "show() without a loaded ad, slot " + adId);
            return;
        }
        loaded = false;
        handler.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPrivacyClick();

        void onADPermissionClose();

        void onADPrivacyClose();
    }
}
