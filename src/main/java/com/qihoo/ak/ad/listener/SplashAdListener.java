package com.qihoo.ak.ad.listener;

import android.view.View;

import com.qihoo.ak.ad.base.callback.IAdSuccess;
import com.qihoo.ak.ad.response.SplashData;

/**
 * 开屏广告成功回调
 */
public interface SplashAdListener extends IAdSuccess<SplashData> {

    /**
     * 广告展示
     */
    void onAdShow(View view);

    /**
     * 广告点击
     */
    void onAdClick(View view);

    /**
     * 广告关闭
     */
    void onAdClose(View view);

    /**
     * 广告跳过
     */
    void onAdSkip(View view);
}
