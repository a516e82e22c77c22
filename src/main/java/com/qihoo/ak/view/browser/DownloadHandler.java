/*
 * Forwards downloads started in the web view to the host's click session, passing the URL, content
 * disposition and MIME type and dropping the user agent and content length.
 */
package com.qihoo.ak.view.browser;

import android.webkit.DownloadListener;

final class DownloadHandler implements DownloadListener {

    private BrowserLayout host;

    DownloadHandler(BrowserLayout host) {
        this.host = host;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        host.clickSession.onDownloadStart(url, contentDisposition, mimetype);
    }
}
