package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.listener.SplashLinkedListener;

/**
 * <p/>
 * 大图联动开屏广告类，请求大图联动屏广告的API
 */
public interface SplashLinkedAd {

    /**
     * 设置广告加载过程的回调
     *
     * @param listener 广告获取的回调
     */
    void setAdLoadCallback(SplashLinkedListener listener);

    /**
     * 加载广告 详情回调 {@link SplashLinkedListener}
     */
    void loadAd();

}
