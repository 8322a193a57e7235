package com.kwad.sdk.api;

// Stand-in for the Kuaishou SDK: told, on the main looper, how KsAdSDK.init went.
public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
