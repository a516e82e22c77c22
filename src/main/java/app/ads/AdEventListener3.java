package app.ads;

/**
 * Callbacks for ad events. Implement every method, or extend EmptyAdEventListener and override
 * only its non-final ones.
 */
public interface AdEventListener3 {

    /**
     * @description 广告显示
     */
    void onAdShow2();

    /**
     * @description 广告失败回调
     */
    void onAdFailed(int errorCode, String msg);

    /**
     * @description 广告点击
     */
    void onAdClick2();

    /**
     * @description 广告关闭
     */
    void onAdClose();

    /**
     * @description 广告视频奖励
     */
    void onAdReward();
    /**
     * @description 页面焦点变化回调
     */
    void onFocus(boolean focused);

    /**
     * @description isClosed 回调
     */
    boolean isClosed();
}
