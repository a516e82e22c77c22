package com.qihoo.ak.click.inner;

import android.webkit.WebResourceRequest;

/**
 * 落地页内的动作处理：页面加载上报、链接拦截（apk 下载、拨号、scheme）与下载
 */
public interface InnerActionUtil {

    void loadUrl(String url);

    void onPageStarted(String url);

    void onPageFinished();

    void onError();

    boolean shouldOverrideUrlLoading(String url, boolean isRedirect);

    boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean isRedirect);

    void onDownloadStart(String url, String contentDisposition, String mimeType);

    void onResume();

    void onPause();

    void onDestroy();
}
