package com.ak.torch.core.download;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

/**
 * 视频事件适配器：打点（80 加载 81 开始 82 暂停 83 继续 84 错误 85 完成），并在主线程回调开发者
 */
public final class CoreVideoListener<DEV_AD, CORE_AD extends IBaseAdAdapter<?>> implements TorchCoreVideoListener<CORE_AD> {

    final DEV_AD devAd;
    TorchVideoListener<DEV_AD> videoListener;

    public CoreVideoListener(DEV_AD devAd) {
        this.devAd = devAd;
    }

    public final void setVideoListener(TorchVideoListener<DEV_AD> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void onVideoLoad(CORE_AD coreAd) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 80).send();
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoLoad(devAd);
                }
            }
        });
    }

    @Override
    public final void onVideoError(CORE_AD coreAd, final int code, final String message) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 84).addErrorMsg(code, message).send();
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoError(devAd, code, message);
                }
            }
        });
    }

    @Override
    public final void onVideoStart(CORE_AD coreAd, int position) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 81).send();
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoStart(devAd);
                }
            }
        });
    }

    @Override
    public final void onVideoPaused(CORE_AD coreAd, int position) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 82).send();
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoPaused(devAd);
                }
            }
        });
    }

    @Override
    public final void onVideoContinue(CORE_AD coreAd, int position) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 83).send();
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoContinue(devAd);
                }
            }
        });
    }

    @Override
    public final void onVideoCompleted(CORE_AD coreAd, int position) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 85).send();
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoCompleted(devAd);
                }
            }
        });
    }
}
