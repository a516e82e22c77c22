package com.qihoo360.newssdkad.splash.view;

import kotlin.jvm.internal.Intrinsics;
import app.ads.ViewAdModel;

import android.view.View;

/**
 * Hw事件监听
 */
public final class ContainerSplashHuawei$AdEventListener2 implements ViewAdModel.ViewAdListener {
    final ContainerSplashHuawei splash;
    final long startTime;

    ContainerSplashHuawei$AdEventListener2(ContainerSplashHuawei containerSplashHuawei, long j) {
        this.splash = containerSplashHuawei;
        this.startTime = j;
    }

    @Override
    public final void onDismissed() {
        splash.postDelayed(new ContainerSplashHuawei$AdEventListener2$LogDisplayTimeRunnable(this), 100L);
    }

    @Override
    public final void onClick() {
        View rootView = splash.getRootView();
        Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
        rootView.setEnabled(false);
        splash.stopCountdown();
        ContainerSplashHuawei containerSplashHuawei = splash;
        containerSplashHuawei.reportEvent(containerSplashHuawei.dottingEventIdGoto);
        splash.getRootView().postDelayed(new ContainerSplashHuawei$AdEventListener2$ShowAdRunnable(this), 500L);
    }
}
