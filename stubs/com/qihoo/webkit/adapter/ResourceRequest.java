// Stand-in for the 360 webview's resource request (com.qihoo.webkit.adapter.ResourceRequest): a request the webview
// makes, by url and whether it is the main frame's.
package com.qihoo.webkit.adapter;

public interface ResourceRequest {
    String getUrl();

    boolean isForMainFrame();
}
