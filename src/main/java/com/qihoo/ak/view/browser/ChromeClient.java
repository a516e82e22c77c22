/*
 * Feeds page load progress into the host's progress bar, supplies a fallback video poster, and
 * treats page titles containing "error" as load failures by routing them to the host's error
 * handling.
 */
package com.qihoo.ak.view.browser;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.ak.log.Logger2;

final class ChromeClient extends WebChromeClient {

    private BrowserLayout host;

    ChromeClient(BrowserLayout host) {
        super();
        this.host = host;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (host.progressBar != null) {
            host.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        Bitmap bitmap = super.getDefaultVideoPoster();
        Logger2.w("getDefaultVideoPoster:" + bitmap);
        // If the platform gives no poster, a blank 50 by 50 ARGB bitmap is returned, so callers
        // never get null.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The match ignores case: a title "404 Error" becomes "404 error" and triggers the
        // handler, while a null or empty title is skipped.
        if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
            BrowserLayout.handleLoadError(host);
        }
    }

}
