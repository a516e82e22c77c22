package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccess;
import com.qihoo.ak.ad.response.SplashLinkedData;

/**
 * 开屏广告成功回调，区别于开屏广告
 */
public interface SplashLinkedListener extends IAdSuccess<SplashLinkedData> {
}
