// Stand-in for the 360 webview's settings (com.qihoo.webkit.WebSettings): the switches the plug-in sets, over the
// system webview's android.webkit.WebSettings.
package com.qihoo.webkit;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void enableDomStorage() {
        settings.setDomStorageEnabled(true);
    }

    public void useWideViewPort() {
        settings.setUseWideViewPort(true);
    }

    public void loadWithOverviewMode() {
        settings.setLoadWithOverviewMode(true);
    }

    public void disableBuiltInZoom() {
        settings.setBuiltInZoomControls(false);
    }
}
