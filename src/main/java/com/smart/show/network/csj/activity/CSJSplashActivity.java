/*
 * Hosts a CSJ splash ad in its own Activity. onCreate sets a FrameLayout as the content, reads the
 * code id, position name and slot id from the intent, and asks the SDK to load a splash with a
 * 3000 ms timeout. On load it counts a fill, counts shows and clicks, finishes on skip or time
 * over, and puts the SDK's splash view in the container. On error it logs and finishes.
 */
package com.smart.show.network.csj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.smart.show.network.csj.config.TTAdManagerHolder;

/**
 * Full-screen host of a CSJ splash, started by CSJSplash with the extras "splash_rit" (code id),
 * "positionName" and "adSid". It finishes when the splash is skipped, times out or fails to load.
 */
public class CSJSplashActivity extends Activity {

    /**
     * Timeout in milliseconds, passed as the last argument of loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;

    private FrameLayout mSplashContainer;
    /**
     * Kept as fields because the interaction callbacks count shows and clicks against them after
     * onCreate has returned.
     */
    private String mPositionName;
    private String mAdSid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashContainer = new FrameLayout(this);
        setContentView(mSplashContainer);
        // The key names must match the ones CSJSplash puts in the intent.
        String codeId = getIntent().getStringExtra("splash_rit");
        mPositionName = getIntent().getStringExtra("positionName");
        mAdSid = getIntent().getStringExtra("adSid");
        loadSplashAd(codeId);
    }

    private void loadSplashAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(this);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogInfo.error("csj splash error:" + code + ", " + message);
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad, or one that arrives after the Activity has begun finishing, closes
                // the screen instead of being shown.
                if (ad == null || isFinishing()) {
                    finish();
                    return;
                }
                LogInfo.info("csj splash load");
                // A fill is counted only for an ad that arrived and will be shown; no request is
                // counted here.
                AdOperateManager.getInstance().countFill(mAdSid);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    }

                    @Override
                    public void onAdSkip() {
                        LogInfo.info("csj splash skip");
                        // Skip and time over both end the Activity, which returns to the screen
                        // that started it.
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogInfo.info("csj splash time over");
                        finish();
                    }
                });
                // Clearing first keeps a single splash view in the container.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(ad.getSplashView());
            }
        }, AD_TIME_OUT);
    }
}
