package com.ak.torch.core.services.adplaforms.listener;

import android.graphics.Point;
import android.view.View;

/**
 * 平台广告的展示、点击、关闭事件
 */
public interface TorchCoreEventListener<T> {
    /**
     * 广告平台上报的展示
     */
    void onAdSourceAdShow(T ad);

    /**
     * Torch 根布局可见
     */
    void onRootViewAdShow(T ad);

    void onAdClick(T ad, View view, Point pointDown, Point pointUp);

    void onAdClose(T ad);
}
