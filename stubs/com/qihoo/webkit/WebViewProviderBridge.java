// Stand-in for the 360 webview's bridge to its own webview provider (com.qihoo.webkit.WebViewProviderBridge), which
// the selector asks whether that provider is ready. This webkit is the system's android.webkit, so no such provider
// is installed: getInstance() has none to give, and the selector keeps the system webview.
package com.qihoo.webkit;

public abstract class WebViewProviderBridge {
    private static WebViewProviderBridge instance;

    public static WebViewProviderBridge getInstance() {
        return instance;
    }

    public abstract Object queryValue();
}
