package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccess;
import com.qihoo.ak.ad.response.InterstitialData;

/**
 * 插屏广告成功回调
 */
public interface InterstitialAdListener extends IAdSuccess<InterstitialData> {
}
