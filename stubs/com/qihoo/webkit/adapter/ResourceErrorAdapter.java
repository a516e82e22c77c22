// Stand-in for the 360 webview's resource error adapter (com.qihoo.webkit.adapter.ResourceErrorAdapter): a
// ResourceError built from the values of an android.webkit.WebResourceError.
package com.qihoo.webkit.adapter;

public class ResourceErrorAdapter implements ResourceError {
    private final int errorCode;
    private final CharSequence description;

    public ResourceErrorAdapter(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public CharSequence getDescription() {
        return description;
    }
}
