package com.sigmob.windad.rewardVideo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

/** Stand-in for the Sigmob SDK: a rewarded video; answers are posted to the main looper. */
public class WindRewardVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private WindRewardVideoAdListener listener;
    private boolean ready;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        placementId = request.placementId;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad that the bid with this token won. */
    public void loadAd(String bidToken) {
        // The token is only logged; the load is the same as without one.
        Log.i("WindRewardVideoAd", "load " + placementId + " with bid token " + bidToken);
        loadAd();
    }

    public void loadAd() {
        WindAdError result = WindAds.sharedAds().loadError(placementId);
        handler.post(() -> {
            if (result != null) {
                listener.onRewardAdLoadError(result, placementId);
            } else {
                ready = true;
                listener.onRewardAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Map<String, String> options) {
        boolean wasReady = ready;
        ready = false;
        // Start, end, reward and close fire in one post, with no video played and the options
        // ignored.
        handler.post(() -> {
            if (!wasReady) {
                listener.onRewardAdPlayError(new WindAdError(600102, "ad not ready"), placementId);
                return;
            }
            listener.onRewardAdPlayStart(placementId);
            listener.onRewardAdPlayEnd(placementId);
            listener.onRewardAdRewarded(new WindRewardInfo(), placementId);
            listener.onRewardAdClosed(placementId);
        });
    }
}
