/*
 * Initializes the GDT SDK once: a static flag set after the first GDTAdSdk.init call makes every
 * later init call do nothing, whatever its app id.
 */
package com.smart.show.network.gdt.config;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class GDTInitManager {

    private static final String TAG = "TTAdManagerHolder";
    private static boolean sInit;

    public static void init(Context context, String appId) {
        doInit(context, appId);
    }

    private static void doInit(Context context, String appId) {
        if (!sInit) {
            GDTAdSdk.init(context, appId);
            sInit = true;
        }
    }

}
