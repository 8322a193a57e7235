package com.obnorex.merge;

/**
 * Handed in by the game to hear of an interstitial or full-screen video.
 */
public interface InterstitialCallback {

    void onAdShow(double ecpm);

    void onAdClicked();

    void onAdClosed();
}
