package com.ak.torch.core.download;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;

/**
 * 广告事件适配器：打点（10 平台展示，12 根布局展示，11 点击），并在主线程回调开发者
 */
public final class CoreEventListener<DEV_AD, CORE_AD extends IBaseAdAdapter<?>> implements TorchCoreEventListener<CORE_AD> {

    final DEV_AD devAd;
    TorchEventListener<DEV_AD> eventListener;

    public CoreEventListener(DEV_AD devAd) {
        this.devAd = devAd;
    }

    public final void setEventListener(TorchEventListener<DEV_AD> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final void onAdSourceAdShow(CORE_AD coreAd) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 10).send();
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdShow(devAd);
                }
            }
        });
    }

    @Override
    public final void onRootViewAdShow(CORE_AD coreAd) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 12).send();
    }

    @Override
    public final void onAdClick(CORE_AD coreAd, View view, Point pointDown, Point pointUp) {
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(), 11).addClick(view, pointDown, pointUp).send();
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdClick(devAd);
                }
            }
        });
    }

    @Override
    public final void onAdClose(CORE_AD coreAd) {
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdClose(devAd);
                }
            }
        });
    }
}
