package com.kwad.sdk.api;

// Stand-in for the Kuaishou SDK: an ad shown inside another ad's page (the stand-in shows none).
public interface KsInnerAd {
    interface KsInnerAdInteractionListener {
        void onAdShow(KsInnerAd ad);

        void onAdClicked(KsInnerAd ad);
    }
}
