package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * Stand-in for the GDT SDK: a rewarded video. With a bidding token it loads the ad that the bid
 * won. Valid from the load until it is shown.
 */
public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;
    private final String token;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    /**
     * The context and volumeOn are ignored; the token only changes loadAD's log line.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadAD() {
        if (token != null) {
            Log.i("GDTStandIn", "rewarded video " + posId + " loads the ad won with bidding token " + token);
        }
        AdError error = GDTAdSdk.loadError(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void showAD() {
        if (!isValid()) {
            Log.w("GDTStandIn", "rewarded video " + posId + " shown while not valid: ignored");
            return;
        }
        shown = true;
        // All five events fire at once, with an empty reward map and no video played.
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("GDTStandIn", "showing rewarded video " + posId);
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }
}
