package com.obnorex.merge;

/**
 * Handed in by the game to hear of a native (message) ad.
 */
public interface MessageCallback {

    void onFail(String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
