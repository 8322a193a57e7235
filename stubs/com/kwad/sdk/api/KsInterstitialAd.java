/*
 * Has fewer methods than the SDK's, which adds getECPM.
 */
package com.kwad.sdk.api;

import android.app.Activity;

// Stand-in for the Kuaishou SDK: a loaded interstitial.
public interface KsInterstitialAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
