package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ SDK: pause or cancel an app download. */
public interface DownloadStatusController {

    void changeDownloadStatus();

    void cancelDownload();
}
