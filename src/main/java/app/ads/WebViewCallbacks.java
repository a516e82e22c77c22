/*
 * Android WebViewClient that answers platform WebView callbacks with fixed choices. Most
 * notifications are ignored, and form resubmission and excessive redirects are resolved by sending
 * the cancel message. SSL, client-certificate and HTTP-auth challenges are cancelled through the
 * library's adapter wrappers. On API 21 and later, request callbacks wrap the request, error or
 * response in adapter objects that go no further than the method.
 */
package app.ads;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.qihoo.webkit.WebView;
import com.qihoo.webkit.adapter.ClientCertRequestAdapter;
import com.qihoo.webkit.adapter.HttpAuthHandleAdapter;
import com.qihoo.webkit.adapter.ResourceError;
import com.qihoo.webkit.adapter.ResourceErrorAdapter;
import com.qihoo.webkit.adapter.ResourceRequest;
import com.qihoo.webkit.adapter.ResourceRequestAdapter;
import com.qihoo.webkit.adapter.ResourceResponseAdapter;
import com.qihoo.webkit.adapter.SslErrorHandleAdapter;
import com.qihoo.webkit.adapter.WebViewClientListener;

public final class WebViewCallbacks extends WebViewClient {
    /**
     * Both fields are set by the constructor, and no callback in this class reads either of them.
     */
    private WebView webView;
    private WebViewClientListener delegate;

    public WebViewCallbacks(WebView webView, WebViewClientListener delegate) {
        this.delegate = delegate;
        this.webView = webView;
    }

    @Override // android.webkit.WebViewClient
    public final void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
    }

    @Override // android.webkit.WebViewClient
    public final void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
        // Sending dontResend tells the WebView not to repost the form data, so reloading a POST
        // result never submits it again.
        dontResend.sendToTarget();
    }

    @Override // android.webkit.WebViewClient
    public final void onLoadResource(android.webkit.WebView view, String url) {
    }

    @Override // android.webkit.WebViewClient
    public final void onPageCommitVisible(android.webkit.WebView view, String url) {
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(android.webkit.WebView view, String url) {
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
    }

    @Override // android.webkit.WebViewClient
    public final void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
    }

    @Override // android.webkit.WebViewClient
    public final void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
        // The WebResourceRequest overload and its getters exist from API 21. On older releases,
        // returning null lets the WebView load the resource itself.
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }
        if (request == null) {
            return null;
        }
        // The request is wrapped and its URL read, but null is still returned, so the WebView
        // fetches every resource normally.
        new ResourceRequestAdapter(request.getUrl().toString(), request.isForMainFrame(), request.hasGesture(), request.getMethod(), request.getRequestHeaders()).getUrl();
        return null;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
        // The short-circuit check also guards the request getters below, which need a non-null
        // request.
        if (Build.VERSION.SDK_INT < 21 || request == null) {
            return;
        }
        ResourceRequest mRequest = new ResourceRequestAdapter(request.getUrl().toString(), request.isForMainFrame(), request.hasGesture(), request.getMethod(), request.getRequestHeaders());
        ResourceError mError = new ResourceErrorAdapter(error.getErrorCode(), error.getDescription());
        // Only main-frame failures reach this branch. It reads the description and the URL without
        // passing them anywhere.
        if (mRequest.isForMainFrame()) {
            mError.getDescription().toString();
            mRequest.getUrl();
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse response) {
        if (Build.VERSION.SDK_INT < 21 || request == null) {
            return;
        }
        // Any Exception from reading the response or building the adapters is printed, and the
        // callback then returns normally.
        try {
            String res = response.getReasonPhrase();
            // A null or whitespace-only reason phrase becomes Unknown; for example, a phrase of
            // three spaces is wrapped as Unknown.
            if (res == null || res.trim().length() == 0) {
                res = "Unknown";
            }
            new ResourceRequestAdapter(request.getUrl().toString(), request.isForMainFrame(), request.hasGesture(), request.getMethod(), request.getRequestHeaders());
            new ResourceResponseAdapter(response.getMimeType(), response.getEncoding(), response.getStatusCode(), res, response.getResponseHeaders(), response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // Returning false lets the WebView load every URL itself instead of the app taking over
        // navigation.
        return false;
    }

    /**
     * The handler is cancelled through its adapter, so the load stops on any certificate error and
     * such pages are never shown.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
        (handler != null ? new SslErrorHandleAdapter(handler) : null).cancel();
    }

    /**
     * Client-certificate requests are cancelled, so no certificate is ever presented.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedClientCertRequest(android.webkit.WebView view, ClientCertRequest request) {
        (request != null ? new ClientCertRequestAdapter(request) : null).cancel();
    }

    /**
     * HTTP authentication challenges are cancelled rather than answered, so no credentials are
     * sent.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpAuthRequest(android.webkit.WebView view, HttpAuthHandler handler, String host, String realm) {
        (handler != null ? new HttpAuthHandleAdapter(handler) : null).cancel();
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
        // Returning false lets the WebView handle every key event itself.
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg, Message continueMsg) {
        // Sending cancelMsg stops the load instead of following further redirects.
        cancelMsg.sendToTarget();
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        // The older String overload intercepts nothing; null means the WebView fetches the URL
        // normally.
        return null;
    }
}
