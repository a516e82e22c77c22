// Stand-in for the Tencent GDT ad SDK's answer to a download confirmation (com.qq.e.comm.compliance
// .DownloadConfirmCallBack): confirm starts the download, cancel leaves it.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
