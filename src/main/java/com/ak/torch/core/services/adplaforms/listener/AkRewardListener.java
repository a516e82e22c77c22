package com.ak.torch.core.services.adplaforms.listener;

import android.graphics.Point;
import android.view.View;

/**
 * 激励视频平台事件；onVideoChanged 的 type 为视频打点类型（81 开始 82 暂停 83 继续 84 错误 85 完成）
 */
public interface AkRewardListener {
    void onReward();

    void onAdShowed(View view);

    void onAdClick(View view, Point pointDown, Point pointUp);

    void onAdClosed();

    void onVideoChanged(View view, int type, int position);
}
