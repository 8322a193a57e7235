package com.kwad.sdk.api.model;

// Stand-in for the Kuaishou SDK: live-ad display options of a native request; the stand-in has no live ads.
public class NativeAdExtraData {
    public void setShowLiveStatus(int status) {
    }

    public void setShowLiveStyle(int style) {
    }
}
