// Stand-in for the 360 webview's adapter of an SSL error handler (com.qihoo.webkit.adapter.SslErrorHandleAdapter),
// over android.webkit.SslErrorHandler.
package com.qihoo.webkit.adapter;

import android.webkit.SslErrorHandler;

public class SslErrorHandleAdapter {
    private final SslErrorHandler handler;

    public SslErrorHandleAdapter(SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
