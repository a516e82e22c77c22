// Stand-in for the 360 webview's resource response adapter (com.qihoo.webkit.adapter.ResourceResponseAdapter): a
// response built from the values of an android.webkit.WebResourceResponse.
package com.qihoo.webkit.adapter;

import java.io.InputStream;
import java.util.Map;

public class ResourceResponseAdapter {
    private final String mimeType;
    private final String encoding;
    private final int statusCode;
    private final String reasonPhrase;
    private final Map<String, String> responseHeaders;
    private final InputStream data;

    public ResourceResponseAdapter(String mimeType, String encoding, int statusCode, String reasonPhrase,
                                   Map<String, String> responseHeaders, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
        this.data = data;
    }
}
