/*
 * Callbacks for a download button's click outcome and for leaving the ad page.
 */
package com.qihoo360.huawei.listeners;

public interface DownloadButtonClickListener {
    void onClickActionValid();

    void onClickActionFailed();

    void onLeftAdPage();
}
