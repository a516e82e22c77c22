package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.qihoo.browser.plugin.adsdk.messenger.api.AppDownloadInterface;
import com.qihoo360.newssdkad.download.IAdDownloadDelegateService;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class DownloadControl {
    private static IAdDownloadDelegateService service;
    private static boolean bound;
    private static ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = IAdDownloadDelegateService.Stub.asInterface(iBinder);
            while (true) {
                Runnable ar = DownloadControl.pendingTasks.poll();
                if (ar != null) {
                    MainThreadHelper.postDaemon(ar);
                } else {
                    return;
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            service = null;
            pendingTasks.clear();
            bound = false;
        }
    };

    public static void startDownload(AdTemplateBase item) {
        try {
            AppDownloadInterface api = GopSdk.INSTANCE.getDownloadInterface();
            if (!(api == null || item == null)) {
                AdDownloadHelper.cachePackageName(item);
                Bundle extra = item.getExtraBundle();
                if (extra == null) {
                    return;
                }
                api.startDownload(item.getDownloadInfo().downloadId, extra);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void pauseDownload(AdTemplateBase item) {
        try {
            AppDownloadInterface api = GopSdk.INSTANCE.getDownloadInterface();
            if (!(api == null || item == null)) {
                Bundle extra = item.getExtraBundle();
                if (extra == null) {
                    return;
                }
                api.pauseDownload(item.getDownloadInfo().downloadId, extra);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void cancelDownload(AdTemplateBase item) {
        try {
            AppDownloadInterface api = GopSdk.INSTANCE.getDownloadInterface();
            if (api == null) {
                return;
            }
            Bundle extra = item.getExtraBundle();
            if (extra == null) {
                return;
            }
            api.cancelDownload(item.getDownloadInfo().downloadId, extra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static boolean bindDelegateService(Context context) {
        if (bound) {
            return true;
        }
        Intent intent = new Intent();
        SdkConfig adConfig = SdkConfig.INSTANCE;
        String channel = adConfig.getChannel();
        if (channel == null) {
            Bundle bundle = adConfig.getBundle();
            String str = GopSdk.browserPluginPkgKey;
            String platform = adConfig.getPlatform();
            if (bundle != null) {
                Object obj = bundle.get(str);
                if (obj == null) {
                    obj = platform;
                }
                // a non-string value falls back to the platform
                channel = obj instanceof String ? (String) obj : platform;
            } else {
                channel = platform;
            }
        }
        adConfig.setChannel(channel);
        intent.setClassName(adConfig.getChannel(), "com.qihoo.browser.homepage.news.DownloadDelegateService");
        try {
            bound = context.bindService(intent, connection, 1);
        } catch (Exception e) {
            e.printStackTrace();
            bound = false;
        }
        return bound;
    }

    public static IAdDownloadDelegateService getDelegateService() {
        return service;
    }

    public static void runWhenConnected(Context context, Runnable ar) {
        if (service != null) {
            ar.run();
        } else {
            pendingTasks.offer(ar);
            bindDelegateService(context);
        }
    }
}
