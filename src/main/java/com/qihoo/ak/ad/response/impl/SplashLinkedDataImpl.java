/*
 * Builds the view for a linked splash ad from its AdInfo and link text, attaches whichever event
 * listener was set beforehand, and reports closing to AdDownloadHelper. getView creates a new
 * ImageAdView on each call, so the listener must be set before getView for that view to receive
 * it.
 */
package com.qihoo.ak.ad.response.impl;

import android.content.Context;
import android.view.View;

import com.qihoo.ak.ad.listener.SplashLinkedEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.SplashLinkedData;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.view.banner.ImageAdView;

/**
 * 联运开屏广告对外接口的具体实现类
 */
public final class SplashLinkedDataImpl implements SplashLinkedData {


    /**
     * 联运开屏广告原始实体
     */
    private final AdInfo adData;
    /**
     * Passed to the view's loadImage when getView builds it.
     */
    private final String linkText;
    /**
     * 联运开屏广告事件监听接口实例
     */
    private SplashLinkedEventListener linkedListener;

    public SplashLinkedDataImpl(AdInfo adData, String linkText) {
        this.adData = adData;
        this.linkText = linkText;
    }

    /**
     * 设置事件监听
     */
    @Override
    public final void setEventListener(SplashLinkedEventListener listener) {
        // Replacing the listener later does not change views already returned, since each view
        // received the listener when it was created.
        linkedListener = listener;
    }

    /**
     * 获取联运开屏广告View，context为空时返回null
     */
    @Override
    public final View getView(Context context) {
        // A null context is logged with the no-activity message and yields null instead of a view,
        // so callers must check the result.
        if (context == null) {
            Logger2.v(ErrorCode.SPLASH_NO_ACTIVITY.getErrorMsg());
            return null;
        }
        final ImageAdView view = new ImageAdView(adData, context);
        view.loadImage(linkText);
        view.setLinkListener(linkedListener);
        // startMonitor is called last, after image loading has been requested and the listener
        // attached.
        view.startMonitor();
        return view;
    }

    /**
     * 用户关闭广告后的处理
     */
    @Override
    public final void onAdClose() {
        AdDownloadHelper.onAdClose(adData);
    }

}
