package com.kwad.sdk.api;

// Stand-in for the Kuaishou SDK: download progress of an app ad; the stand-in only reports a started download.
public interface KsApkDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onPaused(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
