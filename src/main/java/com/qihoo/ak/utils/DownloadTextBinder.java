/*
 * Shows download state as text on a TextView. bind registers a listener for an ad key with the
 * shared DownloadListenerRegistry, and that listener rewrites the view's text on each download
 * callback. setDownloadStatusText sets the starting text from the status that AkAdUtils reports.
 * Each callback checks the view for null first, so a binder made with a null view only registers a
 * listener that does nothing.
 */
package com.qihoo.ak.utils;

import android.widget.TextView;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.click.download.DownloadListenerRegistry;

public final class DownloadTextBinder {
    /**
     * The binder holds this listener, and the constructor also hands it to the registry.
     */
    private AkDownloadListener listener;

    private DownloadTextBinder(String key, TextView view) {
        listener = new DownloadTextListener(view);
        DownloadListenerRegistry.getInstance().addListener(key, listener);
    }

    public static DownloadTextBinder bind(String key, TextView view) {
        return new DownloadTextBinder(key, view);
    }

    public static int setDownloadStatusText(AdInfo adInfo, TextView view) {
        int status = AkAdUtils.getDownloadStatus(adInfo);
        // Only statuses 3, 5, 8 and 2 get a label. Any other status, including -1, leaves the
        // current text unchanged, and the status is returned so the caller can act on it.
        if(status == 3) {
            view.setText("下载暂停");
        } else if(status == 5) {
            view.setText("点击安装");
        } else if(status == 8) {
            view.setText("已安装");
        } else if(status == 2) {
            view.setText("下载中");
        }
        return status;
    }

    static final class DownloadTextListener implements AkDownloadListener {
        private final TextView textView;

        private DownloadTextListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public final void onReady() {
            if(textView != null) {
                textView.setText("准备下载");
            }
        }

        @Override
        public final void onStart() {
            if(textView != null) {
                textView.setText("开始下载");
            }
        }

        @Override
        public final void onProgress(int pro) {
            if(textView != null) {
                // The percentage is shown as received; for example, pro 42 produces the
                // in-progress label followed by 42%.
                textView.setText("下载中：" + pro + "%");
            }
        }

        @Override
        public final void onCompleted(String filePath) {
            if(textView != null) {
                textView.setText("下载完成");
            }
        }

        @Override
        public final void onFailed(int code, String reason) {
            if(textView != null) {
                textView.setText("下载失败");
            }
        }

        @Override
        public final void onCancel() {
            if(textView != null) {
                textView.setText("下载取消");
            }
        }

        @Override
        public final void onPause() {
            if(textView != null) {
                textView.setText("下载暂停");
            }
        }

        @Override
        public final void onContinued() {
            if(textView != null) {
                textView.setText("下载继续");
            }
        }

        @Override
        public final void onInstall(String packageName) {
            if (textView != null) {
                textView.setText("已安装");
            }
        }
    }
}
