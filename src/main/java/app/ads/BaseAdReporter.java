package app.ads;

/**
 * 一条广告数据（AdInfo）的事件上报器：点击、曝光与各种广告事件
 */
public abstract class BaseAdReporter {

    protected final AdInfo ad;

    public BaseAdReporter(AdInfo ad) {
        this.ad = ad;
    }

    /**
     * 点击上报
     */
    public abstract void reportClick();

    /**
     * 曝光上报
     */
    public abstract void reportPv(PvType pvType);

    /**
     * 可见曝光上报
     */
    public abstract void reportPpv();

    /**
     * 广告事件上报
     */
    public abstract void report(AdEvent event);

    /**
     * 广告被点击
     */
    public void onClick() {
        reportClick();
    }

    /**
     * 广告事件
     */
    public void onEvent(AdEvent event) {
        report(event);
    }

    /**
     * 广告被关闭
     */
    public void close() {
        onEvent(AdEvent.CLOSE);
    }

    /**
     * 广告未经关闭即离开（如开屏结束）
     */
    public void dismiss() {
        onEvent(AdEvent.CLOSE);
    }
}
