/*
 * Sink through which platform code submits loaded templates and a status. It holds the AdLoader2,
 * so implementations can forward results to it.
 */
package app.ads;

import java.util.List;

/**
 * 广告请求监听
 */
public abstract class AdRequestListener2 {

    public final AdLoader2 request;
    /**
     * Package-private, so only app.ads classes such as AdBaseAdapter create listeners.
     */
    AdRequestListener2(AdLoader2 request) {
        this.request = request;
    }
    /**
     * 提交广告数据及请求状态
     */
    public abstract void submitAdData(List<AdTemplateBase> adTemplateEntity,
                                      ReportManager.ResultStatus adState);

    public abstract String getSceneId();
}
