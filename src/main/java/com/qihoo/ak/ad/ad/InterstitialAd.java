package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IAdRequest;
import com.qihoo.ak.ad.listener.InterstitialAdListener;

/**
 * <p/>
 * 插屏广告类，请求插屏广告的API
 */
public interface InterstitialAd extends IAdRequest<InterstitialAdListener> {

    /**
     * 加载广告 详情回调 {@link InterstitialAdListener}
     */
    void loadAd();

}
