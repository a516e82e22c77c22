/*
 * Base type for splash ad sources. Each subclass names its source through the constructor and
 * implements requestAd, which reports back through the given AdRequestListener2.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

public abstract class SplashAdapter {

    /**
     * 开屏广告 请求接口
     *
     * @param activity     activity
     * @param adParam      广告参数
     * @param adBaseAdapter 配置参数
     * @param listener     回调监听
     */
    public abstract void requestAd(final Activity activity, final AdParam adParam, final AdBaseAdapter adBaseAdapter, final AdRequestListener2 listener);

    private final String sourceName;

    public SplashAdapter(final String sourceName) {
        // A null source name fails here, at construction.
        Intrinsics.checkNotNull(sourceName, "sourceName");
        this.sourceName = sourceName;
    }

    public interface SplashCallback {
        void onFinish(String finishReason);
    }
}
