/*
 * Handles the two buttons of the download confirmation dialog for one ad. Either button
 * unregisters the shared dialog from DownloadListenerRegistry under the ad's download path,
 * undoing the registration made in ClickHandler. The download button also queues the download task
 * and reports the click through AdDownloadHelper.
 */
package com.qihoo.ak.click;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;
import com.qihoo.ak.click.download.DownloadListenerRegistry;
import com.qihoo.ak.click.download.AppDownloadManager;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.utils.AkAdUtils;

final class DownloadClickListener implements AbstractDownloadDialogUi.ButtonClickListener{
    private AdInfo ad;


    DownloadClickListener(AdInfo ad) {
        this.ad = ad;
    }

    @Override
    public final void onDownloadClick() {
        DownloadListenerRegistry.getInstance().removeListener(AkAdUtils.getDownloadPath(ad), AdDialogFactory.INSTANCE.downloadDialogUi);
        //添加到下载任务
        AppDownloadManager.getInstance().createDownloadTask(ad);
        AdDownloadHelper.onDownloadClick(ad);
    }

    @Override
    public final void onCancel() {
        DownloadListenerRegistry.getInstance().removeListener(AkAdUtils.getDownloadPath(ad), AdDialogFactory.INSTANCE.downloadDialogUi);
    }
}
