// Stand-in for the 360 webview's client listener (com.qihoo.webkit.adapter.WebViewClientListener), the delegate a
// system-webview client adapter forwards page events to. The plug-in names the type and calls none of its methods.
package com.qihoo.webkit.adapter;

public interface WebViewClientListener {
}
