package com.qihoo.ak.ad.listener;

/**
 * 激励视频相关回调
 * 视频播放在播放前请设置
 */
public interface RewardEventListener extends AkEventListener {

    /**
     * 视频成功预缓存
     */
    void onAdCachedSuccess();

    /**
     * 视频预缓存失败
     */
    void onAdCachedFailed(int errorCode, String msg);

    /**
     * 获得奖励
     */
    void onReward();
}
