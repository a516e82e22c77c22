/*
 * Intercepts the back key on the browser's web view, going back one history entry and refreshing
 * the navigation buttons so the key stays on the page.
 */
package com.qihoo.ak.view.browser;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo.ak.log.Logger2;

final class BackKeyListener implements View.OnKeyListener {

    private BrowserLayout host;

    BackKeyListener(BrowserLayout host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any exception, such as one from a null web view, is logged and the key falls through as
        // unhandled.
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                    && host.webView.canGoBack()) {
                host.webView.goBack();
                host.updateNavButtons();

                return true;
            }
        } catch (Exception e) {
            Logger2.e2(e);
        }

        return false;
    }
}
