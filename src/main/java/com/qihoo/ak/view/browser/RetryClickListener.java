/*
 * On a retry click, closes the host browser layout, but only when its web view exists; otherwise
 * the click is ignored.
 */
package com.qihoo.ak.view.browser;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private BrowserLayout host;

    RetryClickListener(BrowserLayout host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (host.webView != null) {
            host.close();
        }
    }
}
