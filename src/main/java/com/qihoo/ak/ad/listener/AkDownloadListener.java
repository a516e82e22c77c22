package com.qihoo.ak.ad.listener;

/**
 * 下载进度回调
 */
public interface AkDownloadListener {
    /**
     * 下载开始
     */
    void onStart();

    /**
     * 下载暂停
     */
    void onPause();

    /**
     * 下载继续
     */
    void onContinued();

    /**
     * 下载取消
     */
    void onCancel();

    /**
     * 下载进度
     */
    void onProgress(int progress);

    /**
     * 开始安装
     *
     * @param packageName 安装包名
     */
    void onInstall(String packageName);

    /**
     * 完成
     */
    void onCompleted(String packageName);

    /**
     * 失败
     */
    void onFailed(int errorCode, String msg);

    void onReady();
}
