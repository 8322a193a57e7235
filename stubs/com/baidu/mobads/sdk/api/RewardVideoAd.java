package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Baidu SDK: a rewarded video. Request settings are accepted and ignored; the
 * price level is the static setting {@link #ecpmLevel}.
 */
public class RewardVideoAd {

    /** Price level handed out by getECPMLevel(), e.g. "1500"; null means no price. Set by the host or a test. */
    public static String ecpmLevel;

    /** Whether a show's reward is verified, as onRewardVerify hears it. Set by the host or a test. */
    public static boolean rewardVerified = true;

    private static final String TAG = "BaiduRewardVideoAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private final RewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAd(Context context, String adId, RewardVideoAdListener listener) {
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

    public void show() {
        if (!isReady()) {
            Log.w(TAG, "show() without a loaded ad, slot " + adId);
            return;
        }
        shown = true;
        handler.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(rewardVerified);
            listener.onAdClose(1f);
        });
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void biddingSuccess(String secondPrice) {
        Log.i(TAG, "win notice, slot " + adId + ", second price " + secondPrice);
    }

    public void biddingFail(String reason) {
        Log.i(TAG, "loss notice, slot " + adId + ", reason " + reason);
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setBidFloor(int bidFloor) {
    }

    public void setShowDialogOnSkip(boolean showDialog) {
    }

    public void setUseRewardCountdown(boolean useCountdown) {
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadFailed();

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdSkip(float playScale);

        void onVideoDownloadSuccess();

        void onAdLoaded();
    }
}
