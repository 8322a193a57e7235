package com.obnorex.merge.manager;

import android.os.Handler;
import android.os.Looper;

import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.entity.BurialPoint;
import com.obnorex.merge.util.LogInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the remote config and the server's answers set: the ad positions, the burial points and the
 * switches.
 */
public final class SdkManager2 {

    private static SdkManager2 sInstance;

    public final List<AdEntity> adSourceList = new CopyOnWriteArrayList<>();
    public final List<BurialPoint> burialList = new CopyOnWriteArrayList<>();

    /**
     * The eCPM of the rewarded video shown last; AdRewardRequest checks the reward against it.
     */
    public double currentEcpm;
    public int ksIpuEcpm;
    public int ryIpuEcpm;
    public int naturalRealNameSwitch;
    public int naturalRealNameFail;
    public int notNaturalRealNameSwitch;
    public int notNaturalRealNameFail;
    public int riskControlChannel;
    public int advertControlCount;
    private int gameClose;

    public static synchronized SdkManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new SdkManager2();
        }
        return sInstance;
    }

    public void setGameClose(int gameClose) {
        this.gameClose = gameClose;
    }

    public void onBurialListParsed() {
        LogInfo.info("burial points: " + burialList.size());
    }

    /**
     * Caching is posted to the main looper, behind the adapters' init that AdEntity posted there.
     */
    public void onAdSourceListParsed() {
        LogInfo.info("ad positions: " + adSourceList.size());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AgentBridge.cacheAd();
            }
        });
    }

    public void onRemoteConfigParsed() {
        LogInfo.info("remote config applied, gameClose:" + gameClose);
    }

    public void onUserIdUpdated() {
        LogInfo.info("user id updated");
    }

    public void onUserStateChanged() {
        LogInfo.info("user state changed");
    }
}
