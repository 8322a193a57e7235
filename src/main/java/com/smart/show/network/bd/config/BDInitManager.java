/*
 * Starts the Baidu ad SDK at most once per process. init forwards to doInit, which builds a
 * BDAdConfig with a fixed app name, the given app id and default download-dialog settings, then
 * calls init. After that it enables the SDK's device-id, location, storage and app-list permission
 * flags.
 */
package com.smart.show.network.bd.config;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

public class BDInitManager {

    private static final String TAG = "TTAdManagerHolder";
    /**
     * Set right after init() is called, whatever the success or fail callback later reports, so a
     * failed start is never retried.
     */
    private static boolean sInit;

    public static void init(Context context, String baiduAppId) {
        doInit(context, baiduAppId);
    }

    private static void doInit(Context context, String baiduAppId) {
        if (!sInit) {

            String appName = "APP";

            new BDAdConfig.Builder()
                    .setAppName(appName)
                    .setAppsid(baiduAppId)
                    .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                        @Override
                        public void success() {
                            // The init listener only logs the result; nothing else waits on it.
                            Log.e("MobadsApplication", "SDK初始化成功");
                        }

                        @Override
                        public void fail() {
                            Log.e("MobadsApplication", "SDK初始化失败");
                        }
                    })
                    .setDialogParams(new BDDialogParams.Builder()
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build())
                    .setWXAppid("")
                    .setDebug(false)
                    .build(context)
                    .init();

            // These flags are set after init() has been called and are not applied on later calls
            // to init.
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            MobadsPermissionSettings.setPermissionLocation(true);
            MobadsPermissionSettings.setPermissionStorage(true);
            MobadsPermissionSettings.setPermissionAppList(true);


            sInit = true;
        }
    }

}
