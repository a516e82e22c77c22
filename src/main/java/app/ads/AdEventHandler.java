package app.ads;

/**
 * 事件处理器
 */
public abstract class AdEventHandler {

    protected AdInfo info;

    public AdEventHandler(AdInfo info) {
        this.info = info;
    }

    /**
     * 广告的展示事件
     */
    public abstract void onShow();

    /**
     * 各种广告事件
     */
    public abstract void onEvent(AdEvent event);

    /**
     * 广告操作结果
     */
    public abstract void onResult(AdActionResult result);

    /**
     * 销毁资源
     */
    public abstract void onDestroy();
}
