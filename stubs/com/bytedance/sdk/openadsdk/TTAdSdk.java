package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Stand-in for the CSJ (Pangle) SDK: start-up, the ad manager and the host's feed setting. */
public final class TTAdSdk {

    /** Image mode of the feed ads a load hands out; a host or test picks the native layout with it. */
    public static int feedImageMode = TTAdConstant.IMAGE_MODE_LARGE_IMG;

    private static final TTAdManager MANAGER = new TTAdManager();
    private static String sAppId = "";

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sAppId = config.getAppId() == null ? "" : config.getAppId();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean isStarted() {
        return !sAppId.isEmpty();
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Posts the exposure once the view is attached to a window. */
    static void whenAttached(View view, Runnable exposure) {
        if (view.isAttachedToWindow()) {
            post(exposure);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(exposure);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
