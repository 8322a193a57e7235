package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ SDK: constants the adapters compare against. */
public interface TTAdConstant {

    int INTERACTION_TYPE_BROWSER = 1;
    int INTERACTION_TYPE_LANDING_PAGE = 2;
    int INTERACTION_TYPE_DOWNLOAD = 3;
    int INTERACTION_TYPE_DIAL = 4;

    int IMAGE_MODE_SMALL_IMG = 1;
    int IMAGE_MODE_LARGE_IMG = 2;
    int IMAGE_MODE_GROUP_IMG = 3;
    int IMAGE_MODE_VIDEO = 4;
    int IMAGE_MODE_VERTICAL_IMG = 5;

    int VERTICAL = 1;
}
