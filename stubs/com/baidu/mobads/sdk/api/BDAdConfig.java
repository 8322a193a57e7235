package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the Baidu SDK: the start-up config. init() starts the SDK when the app id is set. */
public class BDAdConfig {

    static final int ERROR_NOT_STARTED = 1;
    static final int ERROR_EMPTY_SLOT = 2;

    private static String sStartedAppsid;

    private final String appsid;
    private final BDAdInitListener initListener;

    private BDAdConfig(String appsid, BDAdInitListener initListener) {
        this.appsid = appsid;
        this.initListener = initListener;
    }

    public void init() {
        final boolean ok = !TextUtils.isEmpty(appsid);
        if (ok) {
            sStartedAppsid = appsid;
        }
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ok) {
                    initListener.success();
                } else {
                    initListener.fail();
                }
            });
        }
    }

    /** 0 when a load for this slot may answer, otherwise ERROR_NOT_STARTED or ERROR_EMPTY_SLOT. */
    static int loadError(String adId) {
        if (TextUtils.isEmpty(sStartedAppsid)) {
            return ERROR_NOT_STARTED;
        }
        return TextUtils.isEmpty(adId) ? ERROR_EMPTY_SLOT : 0;
    }

    static String errorMessage(int code) {
        return code == ERROR_NOT_STARTED ? "Baidu SDK not started" : "empty slot id";
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener initListener;

        /**
         * The app name is dropped here, as are the dialog params, WeChat app id and debug flag
         * below; only the app id and init listener reach the built config, unlike the Baidu SDK
         * builder, which keeps these settings.
         */
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.initListener = listener;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid, initListener);
        }
    }
}
