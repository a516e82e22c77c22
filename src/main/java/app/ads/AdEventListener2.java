package app.ads;

import org.json.JSONObject;

/**
 * 激励视频广告的事件回调
 */
public interface AdEventListener2 {

    /**
     * @description 广告显示
     */
    void onAdShow();

    /**
     * @description 广告下载条（行动按钮）点击
     */
    void onAdVideoBarClick();

    /**
     * @description 广告关闭
     */
    void onAdClose();

    /**
     * @description 视频播放完成
     */
    void onVideoComplete();

    /**
     * @description 视频播放出错
     */
    void onVideoError();

    /**
     * @description 奖励校验结果：rewardVerify、rewardAmount、rewardName
     */
    void onRewardVerify(JSONObject result);
}
