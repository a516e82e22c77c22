package com.qihoo.ak.ad.listener;

import android.view.View;

/**
 * Unified事件回调
 */

public interface UnifiedEventListener {

    /**
     * 广告展示
     */
    void onAdShow(View view);

    /**
     * 广告点击
     */
    void onAdClick(View view);

    /**
     * 广告视图绑定失败
     */
    void onBindFailed(int errorCode,String msg);
}
