package com.qihoo.ak.click.dialog;

import com.qihoo.ak.ad.listener.AkDownloadListener;

/**
 * 接入方自定义的下载前确认弹窗：SDK 填入应用信息后调用 {@link #show()}，
 * 用户的选择经 {@link ButtonClickListener} 交回 SDK；弹窗同时收到该下载的进度
 */
public abstract class AbstractDownloadDialogUi implements AkDownloadListener {

    public interface ButtonClickListener {
        /**
         * 确认下载
         */
        void onDownloadClick();

        /**
         * 取消
         */
        void onCancel();
    }

    public abstract void setButtonClickListener(ButtonClickListener listener);

    public abstract void setAppName(String appName);

    public abstract void setLogo(String logo);

    public abstract void setAppVersion(String version);

    public abstract void setAppPermission(String permission);

    public abstract void setAppPublisher(String publisher);

    public abstract void setPrivacyAgreement(String privacyAgreement);

    /**
     * @param status 下载状态 {@link com.qihoo.ak.constants.def.AkDownloadStatus}
     */
    public abstract void setAppStatus(int status);

    public abstract void show();
}
