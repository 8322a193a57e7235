package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ SDK: load or preload (ignored). */
public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
