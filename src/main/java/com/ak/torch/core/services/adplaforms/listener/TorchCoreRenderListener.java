package com.ak.torch.core.services.adplaforms.listener;

import android.view.View;

/**
 * 模板广告渲染结果
 */
public interface TorchCoreRenderListener<T> {
    void onAdRenderSuccess(T ad, View view);

    void onAdRenderFailed(T ad, int code, String message);
}
