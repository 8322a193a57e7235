package com.mbridge.msdk.out;

import com.mbridge.msdk.MBStandIn;

// Stand-in for the Mintegral SDK: the rewarded video behind MBRewardVideoHandler and MBBidRewardVideoHandler.
class RewardVideoAd {

    final String unitId;
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    RewardVideoAd(String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId);
    }

    void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    // error: null to load, otherwise the load fails with it.
    void load(String error) {
        ready = false;
        MBStandIn.post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onVideoLoadFail(ids, error);
                }
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    boolean isReady() {
        return ready;
    }

    /**
     * No video plays here, unlike Mintegral: a ready ad just posts show, complete, end card and a
     * full-view close, each on a later main-looper turn.
     */
    void show() {
        if (!ready) {
            MBStandIn.post(() -> {
                if (listener != null) {
                    listener.onShowFail(ids, "code 1003: no ad ready");
                }
            });
            return;
        }
        ready = false;
        RewardVideoListener l = listener;
        if (l == null) {
            return;
        }
        MBStandIn.post(() -> l.onAdShow(ids));
        MBStandIn.post(() -> l.onVideoComplete(ids));
        MBStandIn.post(() -> l.onEndcardShow(ids));
        MBStandIn.post(() -> l.onAdClose(ids, new RewardInfo(true)));
    }
}
