package com.qihoo.ak.ad.listener;

import android.view.View;

/**
 * 外部广告事件回调
 */
public interface AkEventListener {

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

}
