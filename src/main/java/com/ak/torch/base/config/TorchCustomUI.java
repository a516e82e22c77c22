package com.ak.torch.base.config;

/**
 * 自定义广告 UI（SDKConfig.mTorchCustomUI 的类型，开发者实现）
 */
public interface TorchCustomUI {
}
