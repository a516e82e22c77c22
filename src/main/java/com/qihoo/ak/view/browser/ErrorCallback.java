/*
 * Deferred action that reports a page load error to the host's click session when it runs.
 */
package com.qihoo.ak.view.browser;

final class ErrorCallback implements BrowserLayout.Action {

    private BrowserLayout host;

    ErrorCallback(BrowserLayout host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.clickSession.onError();
    }
}
