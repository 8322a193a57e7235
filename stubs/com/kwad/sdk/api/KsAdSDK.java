package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the Kuaishou SDK: started by init with a non-empty app id; answers are posted to the main looper. */
public class KsAdSDK {
    private static boolean sStarted;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        sStarted = !TextUtils.isEmpty(config.appId);
        KsInitCallback callback = config.initCallback;
        if (callback == null) {
            return;
        }
        if (sStarted) {
            post(callback::onSuccess);
        } else {
            post(() -> callback.onFail(-1, "empty app id"));
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static boolean isStarted() {
        return sStarted;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
