package com.qihoo.ak.ad.listener;

import android.view.View;

/**
 * 开屏广告相关回调
 */
public interface SplashEventListener extends AkEventListener {

    /**
     * 广告跳过
     */

    void onAdSkip(View view);
}
