package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu SDK: the feed (native) loader. A load hands out one ad whose action type
 * is the static setting {@link #adActionType}. Request parameters and bid floor are ignored.
 */
public class BaiduNativeManager {

    /** Action type of the ads handed out: 1 a normal ad, 2 a download ad. Set by the host or a test. */
    public static int adActionType = 1;

    private final String adId;

    public BaiduNativeManager(Context context, String adId) {
        this.adId = adId;
    }

    public void setBidFloor(int bidFloor) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        int actionType = adActionType;
        new Handler(Looper.getMainLooper()).post(() -> {
            int error = BDAdConfig.loadError(adId);
            if (error != 0) {
                listener.onNativeFail(error, BDAdConfig.errorMessage(error));
                return;
            }
            List<NativeResponse> ads = Collections.singletonList(new XAdNativeResponse(adId, actionType));
            listener.onNativeLoad(ads);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNoAd(int code, String msg);

        void onNativeFail(int code, String msg);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
