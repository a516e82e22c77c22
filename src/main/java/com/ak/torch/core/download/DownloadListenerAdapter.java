/*
 * Bridges platform download callbacks to a developer listener. Each callback receives the platform
 * ad object and casts it to CORE_AD to reach its TkBean. It sends mark point events with fixed
 * codes, then posts a task to the main thread through ApplicationHelper. Every task reads
 * downloadListener and devAd from this adapter when it runs, so setDownloadListener may be called
 * before or after events arrive. A null listener drops the developer notification, but the marks
 * are still sent. Progress is the one callback that sends no mark.
 */
package com.ak.torch.core.download;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;

/**
 *
 * 下载监听适配器
 */
public final class DownloadListenerAdapter<DEV_AD, CORE_AD extends IBaseAdAdapter<?>> implements TorchCoreDownloadListener {

    final DEV_AD devAd;
    /**
     * Package-private so the task classes can read it on the main thread; it stays null until
     * setDownloadListener is called.
     */
    TorchDownloadListener<DEV_AD> downloadListener;

    public DownloadListenerAdapter(DEV_AD devAd) {
        this.devAd = devAd;
    }

    public final void setDownloadListener(TorchDownloadListener<DEV_AD> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void onDownloadStart(Object obj) {
        // The unchecked cast is erased, so an obj that is not an IBaseAdAdapter fails with
        // ClassCastException at getTkBean, before any mark is sent or task is posted.
        CORE_AD coreAd = (CORE_AD) obj;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 42).send();
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 41).send();
        ApplicationHelper.runOnMainThread(new DownloadStartTask(this));
    }

    @Override
    public final void onDownloadProgress(Object obj, int i) {
        ApplicationHelper.runOnMainThread(new DownloadProgressTask(this, i));
    }

    @Override
    public final void onDownloadCompleted(Object obj) {
        CORE_AD coreAd = (CORE_AD) obj;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 43).send();
        ApplicationHelper.runOnMainThread(new DownloadCompletedTask(this));
    }

    @Override
    public final void onDownloadFailed(Object obj, int i, String s) {
        CORE_AD coreAd = (CORE_AD) obj;
        // The platform's error code and message go only into the mark; DownloadFailedTask does not
        // pass them on to the developer.
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 47).addErrorMsg(i, s).send();
        ApplicationHelper.runOnMainThread(new DownloadFailedTask(this));
    }

    @Override
    public final void onDownloadCanceled(Object obj) {
        CORE_AD coreAd = (CORE_AD) obj;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 46).send();
        ApplicationHelper.runOnMainThread(new DownloadCanceledTask(this));
    }

    @Override
    public final void onDownloadPaused(Object obj, int i) {
        CORE_AD coreAd = (CORE_AD) obj;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 44).send();
        ApplicationHelper.runOnMainThread(new DownloadPausedTask(this));
    }

    @Override
    public final void onDownloadContinued(Object obj, int i) {
        CORE_AD coreAd = (CORE_AD) obj;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 45).send();
        ApplicationHelper.runOnMainThread(new DownloadContinuedTask(this));
    }

    @Override
    public final void onInstallCompleted(Object obj, String str) {
        CORE_AD ad = (CORE_AD) obj;
        AkSystem.getMarkPointService().createMark(ad.getTkBean(), 51).addInstalled(0).send();
        ApplicationHelper.runOnMainThread(new InstallCompletedTask(this, str));
    }
}
