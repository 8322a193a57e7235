/*
 * Starts the Kuaishou ad SDK at most once per process. initSDK logs and hands off to doInit, which
 * builds an SdkConfig and calls KsAdSDK.init with the application context. The config carries the
 * given app id, the night-theme assets file, download notifications, debug mode and the privacy
 * controller from UserDataObtainController. Init results appear only as log lines from the
 * callback.
 */
package com.smart.show.network.ks.config;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

public class KSInitManager {
    private static final String TAG = "KSAdManagerHolder";

    /**
     * Set to true as soon as KsAdSDK.init returns, before the callback reports success or failure,
     * so a failed start is not retried by later calls.
     */
    private static boolean sHasInit;

    public static void initSDK(Context context,String ksAppId) {
        Log.i(TAG, "init sdk start");
        doInit(context,ksAppId);
    }

    private static void doInit(Context context,String ksAppId) {
        if (!sHasInit) {
            Context applicationContext = context.getApplicationContext();
            long startTime = System.currentTimeMillis();
            KsAdSDK.init(applicationContext, new SdkConfig.Builder()
                    .appId(ksAppId)
                    .appName("APP")
                    .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml") // 自定义的夜间模式主题文件存放在assets文件夹下
                    .showNotification(true) // 下载应用时，是否在通知栏显示通知
                    .customController(UserDataObtainController.getInstance())
                    .debug(true)
                    .setInitCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "init success time: " + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Log.i(TAG, "init fail code:" + code + "--msg:" + msg);
                        }
                    })
                    .build());
            sHasInit = true;
        }
    }

}
