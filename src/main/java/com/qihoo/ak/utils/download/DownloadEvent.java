/*
 * Carries one download task's state: the status and task info given at construction, plus public,
 * mutable progress, error code, message and exception fields starting at zero, empty or null.
 */
package com.qihoo.ak.utils.download;

import com.qihoo.ak.constants.def.AkDownloadStatus;
import com.qihoo.ak.utils.download.model.DownloadTaskInfo;

public final class DownloadEvent {

    @AkDownloadStatus
    public int status;
    public int progress = 0;
    public int errorCode = 0;
    public String errorMessage = "";
    public DownloadTaskInfo info;
    public Throwable exception = null;

    public DownloadEvent(@AkDownloadStatus int status, DownloadTaskInfo info) {
        this.status = status;
        this.info = info;
    }

}
