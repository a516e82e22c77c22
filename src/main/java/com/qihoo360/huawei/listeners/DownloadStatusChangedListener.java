/*
 * A single callback that reports download and install progress as integer codes. Codes 1 to 8
 * cover download states and 9 to 12 cover install states.
 */
package com.qihoo360.huawei.listeners;

public interface DownloadStatusChangedListener {

    int STATUS_TYPE_DOWNLOAD = 1;
    int STATUS_TYPE_DOWNLOADING = 2;
    int STATUS_TYPE_UPDATE_PROGRESS = 3;
    int STATUS_TYPE_DOWNLOAD_PAUSED = 4;
    int STATUS_TYPE_DOWNLOAD_CANCELED = 5;
    int STATUS_TYPE_DOWNLOAD_DELETED = 6;
    int STATUS_TYPE_DOWNLOAD_FAILED = 7;
    int STATUS_TYPE_DOWNLOAD_FINISHED = 8;
    int STATUS_TYPE_INSTALL = 9;
    int STATUS_TYPE_INSTALLING = 10;
    int STATUS_TYPE_INSTALL_FAILED = 11;
    int STATUS_TYPE_INSTALL_FINISHED = 12;

    /**
     * statusType holds one of the STATUS_TYPE_ constants above.
     */
    void onDownloadStateChanged(int statusType);
}
