/*
 * Contract for the linked splash variant: the caller gets its view from a Context, registers an
 * event listener, and reports closing through onAdClose.
 */
package com.qihoo.ak.ad.response;

import android.content.Context;
import android.view.View;

import com.qihoo.ak.ad.listener.SplashLinkedEventListener;

/**
 * 开屏广告回调，区别于开屏广告
 */
public interface SplashLinkedData {

    /**
     * 获取开屏广告的视图
     *
     * @param context 承载视图的Context
     */
    View getView(Context context);

    /**
     * 设置事件回调
     */
    void setEventListener(SplashLinkedEventListener splashEventListener);

    void onAdClose();
}
