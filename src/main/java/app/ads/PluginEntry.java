package app.ads;

import android.app.Application;

import com.qihoo.browser.Common;
import com.qihoo.messenger.replugin.ReMessenger;

/**
 * 插件的入口：宿主加载插件时，RePlugin 按清单里的 application 创建它并调用 onCreate。它把插件的宿主接口代理 HostProxy
 * 交给 Common（QdasIds 经 Common.getHost() 读宿主的 OAID 等），把宿主的 QDAS 交给 GopSdk，
 * 并把插件的接口 GopSdkMessenger（AdMessengerImpl）发布给宿主。
 */
public final class PluginEntry extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Common.setHost(HostProxy.getInstance());
        GopSdk.setQdasEventInterface(new QdasEventAdapter());
        new ReMessenger().asServer().serve(new AdMessengerImpl());
    }
}
