// Stand-in for the CSJ ad SDK's app-download listener (com.qihoo360.csj.TTAppDownloadListenerProxy), implemented by
// the plug-in (DownloadTracker, RewardVideoAd).
package com.qihoo360.csj;

public interface TTAppDownloadListenerProxy {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
