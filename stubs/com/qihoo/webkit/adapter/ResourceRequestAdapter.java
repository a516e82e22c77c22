// Stand-in for the 360 webview's resource request adapter (com.qihoo.webkit.adapter.ResourceRequestAdapter): a
// ResourceRequest built from the values of an android.webkit.WebResourceRequest.
package com.qihoo.webkit.adapter;

import java.util.Map;

public class ResourceRequestAdapter implements ResourceRequest {
    private final String url;
    private final boolean forMainFrame;
    private final boolean hasGesture;
    private final String method;
    private final Map<String, String> requestHeaders;

    public ResourceRequestAdapter(String url, boolean forMainFrame, boolean hasGesture, String method, Map<String, String> requestHeaders) {
        this.url = url;
        this.forMainFrame = forMainFrame;
        this.hasGesture = hasGesture;
        this.method = method;
        this.requestHeaders = requestHeaders;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isForMainFrame() {
        return forMainFrame;
    }
}
