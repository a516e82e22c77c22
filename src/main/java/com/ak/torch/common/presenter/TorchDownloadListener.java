package com.ak.torch.common.presenter;

/**
 * 广告下载事件（开发者），主线程回调
 */
public interface TorchDownloadListener<T> {
    void onDownloadStart(T ad);

    void onDownloadProgress(T ad, int progress);

    void onDownloadCompleted(T ad);

    void onDownloadFailed(T ad);

    void onDownloadCanceled(T ad);

    void onDownloadPaused(T ad);

    void onDownloadContinued(T ad);

    void onInstallCompleted(T ad, String packageName);
}
