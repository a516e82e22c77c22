/*
 * Reloads the host web view on click, then sets phase 5 and clears callbackPending in the host's
 * shared ViewState; without a web view, nothing changes.
 */
package com.qihoo.ak.view.browser;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private BrowserLayout host;

    ReloadClickListener(BrowserLayout host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (host.webView != null) {
            host.webView.reload();
            BrowserLayout.ViewState state = host.state;
            state.phase = 5;
            state.callbackPending = false;
        }
    }
}
