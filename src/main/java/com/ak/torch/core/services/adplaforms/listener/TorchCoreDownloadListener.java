package com.ak.torch.core.services.adplaforms.listener;

/**
 * 平台广告的下载事件
 */
public interface TorchCoreDownloadListener<T> {
    void onDownloadStart(T ad);

    void onDownloadProgress(T ad, int progress);

    void onDownloadCompleted(T ad);

    void onDownloadFailed(T ad, int code, String message);

    void onDownloadCanceled(T ad);

    void onDownloadPaused(T ad, int progress);

    void onDownloadContinued(T ad, int progress);

    void onInstallCompleted(T ad, String packageName);
}
