/*
 * Relays WebView page events to a BrowserLayout host: page start and finish toggle its progress
 * bar, refresh its navigation buttons, record URLs and move its ViewState phase. Main-frame load
 * errors go to BrowserLayout.handleLoadError, and link navigation decisions go to the host's
 * clickSession. Start and finish share state.phase and state.callbackPending, so a start can
 * cancel a finish callback that was still pending.
 */
package com.qihoo.ak.view.browser;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.ak.log.Logger2;

final class PageClient extends WebViewClient {
    /**
     * Owning layout whose fields and session every callback reads or writes; set once in the
     * constructor.
     */
    final BrowserLayout host;

    PageClient(BrowserLayout host) {
        super();
        this.host = host;
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        try {
            super.onPageFinished(view, url);
            if (host.progressBar != null) {
                host.progressBar.setVisibility(View.GONE);
            }
            // Clears the default body margin of each finished page by loading a javascript: URL
            // into the same view.
            view.loadUrl("javascript:document.body.style.margin=0");
            host.updateNavButtons();
            BrowserLayout.ViewState state = host.state;
            // Built before the phase check, so it exists even when it never runs; it receives this
            // client.
            BrowserLayout.Action callback = new PageFinishedCallback(this);
            // a pending finish callback runs at most once
            if (state.phase != 4) {
                state.phase = 3;
                if (state.callbackPending) {
                    state.callbackPending = false;
                    callback.run();
                }
            }
        } catch (Exception ex) {
            // An exception from any step above stops the remaining steps and is logged instead of
            // being thrown back to the WebView.
            Logger2.e2(ex);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            super.onPageStarted(view, url, favicon);
            // Order matters: pageTitle takes the previous URL before pageUrl is replaced, e.g.
            // with pageUrl A, a start for B leaves pageTitle A and pageUrl B.
            host.pageTitle = host.pageUrl;
            host.pageUrl = url;
            if (host.progressBar != null) {
                host.progressBar.setVisibility(View.VISIBLE);
            }
            host.updateNavButtons();
            BrowserLayout.ViewState state = host.state;
            // Unless phase is 2, a start moves it to 6 and drops any pending finish callback, so
            // the next onPageFinished sets phase 3 without running it.
            if (state.phase != 2) {
                state.phase = 6;
                state.callbackPending = false;
            }
            host.clickSession.onPageStarted(url);
        } catch (Exception ex) {
            Logger2.e2(ex);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only main-frame failures count; HTTP errors from images, scripts and other subresources
        // are ignored.
        if (request.isForMainFrame()) {
            BrowserLayout.handleLoadError(host);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            BrowserLayout.handleLoadError(host);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older overload has no request to inspect, so every error it reports is treated as a
        // page load failure.
        BrowserLayout.handleLoadError(host);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.devInfo("shouldOverrideUrlLoading==> old");
        // The boolean from clickSession is returned unchanged; true makes the WebView skip loading
        // the URL itself.
        return host.clickSession.shouldOverrideUrlLoading(url, false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger2.devInfo("shouldOverrideUrlLoading==> new");
        // Same delegation for the request-based overload, passing the whole request rather than a
        // URL string.
        return host.clickSession.shouldOverrideUrlLoading(request, false);
    }

}
