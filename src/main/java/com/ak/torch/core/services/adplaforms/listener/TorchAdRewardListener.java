package com.ak.torch.core.services.adplaforms.listener;

/**
 * 激励视频事件（开发者）
 */
public interface TorchAdRewardListener {
    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onReward();

    void onAdClose();
}
