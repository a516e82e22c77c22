package com.ak.torch.core.services.adplaforms.listener;

import android.view.View;

/**
 * 渲染开屏事件
 */
public interface RenderSplashAdEventListener {
    void onAdShowed(View view);

    void onAdClick(View view);

    void onAdClose();

    void onRenderFailure(int code, String message);
}
