package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the CSJ SDK: a self-rendered ad (see TTFeedAd). */
public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
