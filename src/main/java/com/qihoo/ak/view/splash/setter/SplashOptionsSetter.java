package com.qihoo.ak.view.splash.setter;

import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.info.AkVideoOption;

/**
 * 开屏广告选项
 */
public interface SplashOptionsSetter {

    /**
     * 设置广告数据
     */
    SplashOptionsSetter setAd(AdInfo ad);

    /**
     * 广告事件监听
     */
    SplashOptionsSetter setEventListener(SplashEventListener callback);

    /**
     * 设置视频广告配置
     */
    SplashOptionsSetter setVideoOption(AkVideoOption akVideoOption);

    /**
     * 设置开屏视频播放监听器
     */
    SplashOptionsSetter setVideoListener(SplashVideoListener videoListener);

}
