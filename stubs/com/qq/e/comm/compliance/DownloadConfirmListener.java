// Stand-in for the Tencent GDT ad SDK's app-download confirmation hook (com.qq.e.comm.compliance
// .DownloadConfirmListener), implemented by the plug-in (GdtTemplateAd): asked before an app ad's download starts,
// with the reason (type), the URL of the app's details and the callback that lets the download go on or not.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int type, String infoUrl, DownloadConfirmCallBack callBack);
}
