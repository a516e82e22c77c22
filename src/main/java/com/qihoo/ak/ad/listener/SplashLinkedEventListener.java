package com.qihoo.ak.ad.listener;

import android.view.View;

/**
 * 联盟广告样式回调事件，区别于开屏广告
 */

public interface SplashLinkedEventListener {
    /**
     * 广告展示
     */
    void onAdShow(View view);

    /**
     * 广告点击
     */
    void onAdClick(View view);
}
