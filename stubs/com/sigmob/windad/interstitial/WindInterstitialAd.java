package com.sigmob.windad.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

/** Stand-in for the Sigmob SDK: a full-screen video; answers are posted to the main looper. */
public class WindInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        placementId = request.placementId;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindAdError result = WindAds.sharedAds().loadError(placementId);
        handler.post(() -> {
            if (result != null) {
                listener.onInterstitialAdLoadError(result, placementId);
            } else {
                ready = true;
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Map<String, String> options) {
        boolean wasReady = ready;
        ready = false;
        // Start, end and closed fire in one post, with no video played and the options ignored.
        handler.post(() -> {
            if (!wasReady) {
                listener.onInterstitialAdPlayError(new WindAdError(600102, "ad not ready"), placementId);
                return;
            }
            listener.onInterstitialAdPlayStart(placementId);
            listener.onInterstitialAdPlayEnd(placementId);
            listener.onInterstitialAdClosed(placementId);
        });
    }
}
