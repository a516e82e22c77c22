// Stand-in for the 360 webview's client (com.qihoo.webkit.WebViewClient): the callbacks of page loading. Over the
// system webview it is android.webkit.WebViewClient, whose defaults load every link in the same webview.
package com.qihoo.webkit;

public class WebViewClient extends android.webkit.WebViewClient {
}
