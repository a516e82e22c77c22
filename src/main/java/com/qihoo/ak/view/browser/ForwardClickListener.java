/*
 * Moves the host web view forward one history entry on click, and does nothing when the view is
 * missing or has no forward entry.
 */
package com.qihoo.ak.view.browser;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    private BrowserLayout host;

    ForwardClickListener(BrowserLayout host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (host.webView != null && host.webView.canGoForward())
            host.webView.goForward();
    }
}
