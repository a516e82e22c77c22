package com.qihoo360.newssdkad.splash.view;

import app.ads.AdContainerView;

final class ContainerSplashHuawei$AdEventListener2$ShowAdRunnable implements Runnable {
    final ContainerSplashHuawei$AdEventListener2 listener;

    ContainerSplashHuawei$AdEventListener2$ShowAdRunnable(ContainerSplashHuawei$AdEventListener2 container2$AdEventListener2) {
        this.listener = container2$AdEventListener2;
    }

    @Override
    public final void run() {
        ContainerSplashHuawei.getAdTemplate(listener.splash).onTouchPosition((AdContainerView) listener.splash, listener.splash.touchDownPoint, listener.splash.touchUpPoint);
    }
}
