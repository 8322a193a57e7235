package com.obnorex.merge;

/**
 * Handed in by the game to hear of a rewarded video.
 */
public interface RewardVideoCallback {

    void onAdShow(double ecpm);

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onFail(int code, String msg);

    void onReward(String positionName, String transId, double ecpm);
}
