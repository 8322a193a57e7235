package com.obnorex.merge;

import android.app.Activity;

import com.obnorex.merge.data.DataStore;
import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.SdkInfo;

/**
 * The library's start and what the adapters ask of the player and the device.
 */
public final class SdkManager {

    /**
     * The library's start: the game hands in its Activity, which SdkInfo.getActivity() then returns.
     */
    public static void init(Activity activity) {
        SdkInfo.setActivity(activity);
    }

    public static String getOAID() {
        return SdkInfo.oaid;
    }

    /**
     * The WeChat user id that the 30043 answer saved.
     */
    public static String getWeixinUserId() {
        return DataStore.getInstance().getWeChatUserId(SdkInfo.getActivity());
    }

    /**
     * The player disliked a native ad: every native position drops its message ad.
     */
    public static void hideMessageAd() {
        for (AdEntity adEntity : SdkManager2.getInstance().adSourceList) {
            if ("native".equals(adEntity.adTypeCode) && adEntity.adapter != null) {
                adEntity.adapter.destroyMessageAd();
            }
        }
    }
}
