/*
 * Lifecycle hooks: bind an Activity first, then receive the event listener once initialization is
 * ready.
 */
package app.ads;

import android.app.Activity;

public interface AdLifecycleListener {
    /**
     * 绑定页面
     */
    void bindActivity(Activity activity);
    /**
     * 初始化完成后 调用
     */
    void onReady(AdEventListener2 listener);
}
