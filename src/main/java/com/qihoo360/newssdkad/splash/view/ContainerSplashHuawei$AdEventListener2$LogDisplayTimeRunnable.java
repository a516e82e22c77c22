package com.qihoo360.newssdkad.splash.view;

import app.ads.Logger2;

final class ContainerSplashHuawei$AdEventListener2$LogDisplayTimeRunnable implements Runnable {
    final ContainerSplashHuawei$AdEventListener2 listener;
    final boolean normalExit;

    ContainerSplashHuawei$AdEventListener2$LogDisplayTimeRunnable(ContainerSplashHuawei$AdEventListener2 container2$AdEventListener2) {
        this.listener = container2$AdEventListener2;
        this.normalExit = true;
    }

    @Override
    public final void run() {
        Logger2.log("huaweiSplash", new Object[]{"华为开屏展示时间" + (System.currentTimeMillis() - listener.startTime)});
        ContainerSplashHuawei containerSplashHuawei = listener.splash;
        String str = null;
        if (!normalExit) {
            str = "skip";
        }
        containerSplashHuawei.notifyAction(str);
    }
}
