package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IAdRequest;
import com.qihoo.ak.ad.listener.SplashAdListener;

/**
 * <p/>
 * 开屏广告类，请求开屏广告的API
 */
public interface SplashAd extends IAdRequest<SplashAdListener> {

    /**
     * 加载广告 详情回调 {@link SplashAdListener}
     */
    void loadAd();

}
