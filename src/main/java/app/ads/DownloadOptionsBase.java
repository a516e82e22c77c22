package app.ads;

import android.os.Bundle;
import android.os.RemoteException;

import com.qihoo.browser.plugin.adsdk.messenger.api.AppDownloadInterface;
import com.qihoo360.newssdkad.download.IAdDownloadDelegateService;

/**
 * 宿主未设置下载接口时的默认下载接口：给参数加上本配置的下载选项，交给宿主的下载代理服务（{@link DownloadControl}）。
 */
public abstract class DownloadOptionsBase implements AppDownloadInterface {
    protected int downloaderType;

    protected abstract void applyOptions(Bundle params);

    private Bundle withOptions(Bundle params) {
        Bundle bundle = params != null ? params : new Bundle();
        applyOptions(bundle);
        return bundle;
    }

    @Override
    public void startDownload(final String downloadId, Bundle params) {
        final Bundle bundle = withOptions(params);
        DownloadControl.runWhenConnected(GopSdk.getContext(), new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadControl.getDelegateService().startDownload(downloadId, bundle);
                } catch (RemoteException | RuntimeException e) {
                    Logger2.e("DownloadOptions", "startDownload", e);
                }
            }
        });
    }

    @Override
    public void pauseDownload(final String downloadId, Bundle params) {
        final Bundle bundle = withOptions(params);
        DownloadControl.runWhenConnected(GopSdk.getContext(), new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadControl.getDelegateService().pauseDownload(downloadId, bundle);
                } catch (RemoteException | RuntimeException e) {
                    Logger2.e("DownloadOptions", "pauseDownload", e);
                }
            }
        });
    }

    @Override
    public void cancelDownload(final String downloadId, Bundle params) {
        final Bundle bundle = withOptions(params);
        DownloadControl.runWhenConnected(GopSdk.getContext(), new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadControl.getDelegateService().cancelDownload(downloadId, bundle);
                } catch (RemoteException | RuntimeException e) {
                    Logger2.e("DownloadOptions", "cancelDownload", e);
                }
            }
        });
    }

    @Override
    public boolean openAppDetail(String downloadId, Bundle params) {
        IAdDownloadDelegateService service = DownloadControl.getDelegateService();
        if (service == null) {
            return false;
        }
        try {
            return service.openAppDetail(downloadId, withOptions(params));
        } catch (RemoteException | RuntimeException e) {
            Logger2.e("DownloadOptions", "openAppDetail", e);
            return false;
        }
    }
}
