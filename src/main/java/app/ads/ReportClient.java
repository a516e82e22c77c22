package app.ads;

import android.content.Context;

import java.util.Map;

/**
 * 一个应用（appKey）的 QDAS 统计上报端：初始化统计并把事件经 AnalyticsReporter 写入统计的 ContentProvider
 */
public final class ReportClient {
    private final Context context;
    private final String appKey;

    public ReportClient(Context context, String appKey, String hostAppKey, String channel, String packageName,
                        String appName, String versionName, String versionCode, AbListener abListener,
                        boolean logEnabled, boolean debug) {
        this.context = context;
        this.appKey = appKey;
        AnalyticsReporter.setAuthority(packageName);
        AnalyticsReporter.init(context, hostAppKey, appKey, channel, abListener, false, false);
    }

    public void onEvent(String eventId, String subtype, Map<String, String> attributes) {
        AnalyticsReporter.reportEvent(context, appKey, eventId, attributes, subtype);
    }
}
