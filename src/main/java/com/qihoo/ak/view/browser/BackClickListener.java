/*
 * Handles a back button click in the browser layout: steps the web view back through its history
 * when it can, otherwise closes the host.
 */
package com.qihoo.ak.view.browser;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private BrowserLayout host;

    BackClickListener(BrowserLayout host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (host.webView != null && host.webView.canGoBack()) {
            host.webView.goBack();
        }
        else
            host.close();
    }
}
