package com.sigmob.windad;

/** Stand-in for the Sigmob SDK: the app id and key the SDK is started with. */
public class WindAdOptions {

    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
