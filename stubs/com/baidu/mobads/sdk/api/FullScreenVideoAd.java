package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stand-in for the Baidu SDK: a full-screen video. The bid floor is accepted and ignored. */
public class FullScreenVideoAd {

    private static final String TAG = "BaiduFullScreenVideoAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private final FullScreenVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public FullScreenVideoAd(Context context, String adId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            int error = BDAdConfig.loadError(adId);
            if (error != 0) {
                listener.onAdFailed(error + ": " + BDAdConfig.errorMessage(error));
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /**
     * No video plays here: show reports show, completion and a close with full play scale at once,
     * whereas the SDK plays the video full screen first.
     */
    public void show() {
        if (!isReady()) {
            Log.w(TAG, "show() without a loaded ad, slot " + adId);
            return;
        }
        shown = true;
        handler.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    public void setBidFloor(int bidFloor) {
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onAdSkip(float playScale);
    }
}
