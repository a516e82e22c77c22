/*
 * Action run when a page finishes: it reaches the host through the page client, records the
 * current time as its resume time, then tells the click session.
 */
package com.qihoo.ak.view.browser;

final class PageFinishedCallback implements BrowserLayout.Action {

    private PageClient client;

    PageFinishedCallback(PageClient webViewClient) {
        this.client = webViewClient;
    }

    @Override
    public final void run() {
        client.host.resumeTime = System.currentTimeMillis();
        client.host.clickSession.onPageFinished();
    }
}
