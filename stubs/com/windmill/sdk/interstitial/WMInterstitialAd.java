package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Map;

/** Stand-in for the WindMill SDK: an interstitial; answers are posted to the main looper. */
public class WMInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        placementId = request.placementId;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindMillError result = WindMillAd.sharedAds().loadError(placementId);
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

    /**
     * This stub displays nothing: a loaded ad fires start, end and closed at once, never clicked,
     * unlike the WindMill SDK, which shows the ad until the user closes it.
     */
    public void show(Activity activity, Map<String, String> options) {
        boolean wasReady = ready;
        ready = false;
        handler.post(() -> {
            if (!wasReady) {
                listener.onInterstitialAdPlayError(new WindMillError(600102, "ad not ready"), placementId);
                return;
            }
            AdInfo adInfo = new AdInfo();
            listener.onInterstitialAdPlayStart(adInfo);
            listener.onInterstitialAdPlayEnd(adInfo);
            listener.onInterstitialAdClosed(adInfo);
        });
    }
}
