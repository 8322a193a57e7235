package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK: half-screen (loadAD/show) and full-screen video
 * (loadFullScreenAD/showFullScreenAD) interstitials. Valid from the load until it is shown.
 */
public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean video) {
        AdError error = GDTAdSdk.loadError(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            shown = false;
            listener.onADReceive();
            listener.onRenderSuccess();
            if (video) {
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show() {
        play();
    }

    public void showFullScreenAD(Activity activity) {
        play();
    }

    /**
     * Opened, exposure and closed fire together in one post with no ad on screen and the activity
     * ignored; the real SDK displays the ad and reports closing when the user dismisses it.
     */
    private void play() {
        if (!isValid()) {
            Log.w("GDTStandIn", "interstitial " + posId + " shown while not valid: ignored");
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("GDTStandIn", "showing interstitial " + posId);
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }
}
