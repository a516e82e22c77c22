/*
 * Creates a WebView with fixed settings. It has no scrollbars or overscroll and a white
 * background, and its layer type depends on the API level. JavaScript, DOM storage, database and
 * geolocation are enabled, and file access and password saving are off. Its destroy override stops
 * loading and clears child views, cache and history before the platform destroy.
 */
package com.qihoo.ak.view.browser;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qihoo.ak.factory.AdDialogFactory;

public final class ConfiguredWebView extends WebView {
    public ConfiguredWebView(Context context) {
        super(context);
        // Remote content debugging follows the SDK's debug flag and is only set from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            setWebContentsDebuggingEnabled(AdDialogFactory.INSTANCE.isDebug);
        }
        setAnimationCacheEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setBackgroundColor(Color.parseColor("#ffffff"));

        // API 19 and above render on a hardware layer, and older versions use a software layer.
        if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDatabaseEnabled(true);
        // One private app directory serves as the geolocation database path and, below API 19
        // only, as the database path too.
        String databasePath = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        if (Build.VERSION.SDK_INT < 19)
            webSettings.setDatabasePath(databasePath);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public final void destroy() {
        // Teardown runs before super.destroy because the view must not be used once it is
        // destroyed.
        stopLoading();
        removeAllViews();
        destroyDrawingCache();
        clearCache(true);
        clearHistory();
        freeMemory();
        super.destroy();
    }
}
