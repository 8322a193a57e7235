package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.MBStandIn;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

// Stand-in for the Mintegral SDK: the interstitial / full-screen video handler.
public class MBNewInterstitialHandler {

    private final MBridgeIds ids;
    private final String unitId;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId);
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched, unlike Mintegral: a started SDK and non-empty unit id always load, and
     * show plays no video, just posting show, complete and a full-view close.
     */
    public void load() {
        String error = MBStandIn.requestError(unitId);
        ready = false;
        MBStandIn.post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onResourceLoadFail(ids, error);
                }
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            MBStandIn.post(() -> {
                if (listener != null) {
                    listener.onShowFail(ids, "code 1003: no ad ready");
                }
            });
            return;
        }
        ready = false;
        NewInterstitialListener l = listener;
        if (l == null) {
            return;
        }
        MBStandIn.post(() -> l.onAdShow(ids));
        MBStandIn.post(() -> l.onVideoComplete(ids));
        MBStandIn.post(() -> l.onAdClose(ids, new RewardInfo(true)));
    }
}
