/*
 * Initialises the Mintegral SDK once per process from an app id and key; a static flag makes every
 * later call do nothing.
 */
package com.smart.show.network.mtg.config;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import java.util.Map;

public class MTGInitManager {

    private static final String TAG = "TTAdManagerHolder";

    /**
     * Set only after sdk.init returns, so if init throws the flag stays false and the next call
     * tries again.
     */
    private static boolean sInit;

    public static void init(Context context, String mtgAppId,String mtgAppKey) {
        doInit(context,mtgAppId,mtgAppKey);
    }

    //只初始化一次
    private static void doInit(Context context,String mtgAppId,String mtgAppKey) {
        if (!sInit) {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            Map<String,String> map = sdk.getMBConfigurationMap(mtgAppId,mtgAppKey);
            sdk.init(map,context);
            sInit = true;
        }
    }
}
