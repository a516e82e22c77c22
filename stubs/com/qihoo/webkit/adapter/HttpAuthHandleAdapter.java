// Stand-in for the 360 webview's adapter of an HTTP auth handler (com.qihoo.webkit.adapter.HttpAuthHandleAdapter),
// over android.webkit.HttpAuthHandler.
package com.qihoo.webkit.adapter;

import android.webkit.HttpAuthHandler;

public class HttpAuthHandleAdapter {
    private final HttpAuthHandler handler;

    public HttpAuthHandleAdapter(HttpAuthHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
