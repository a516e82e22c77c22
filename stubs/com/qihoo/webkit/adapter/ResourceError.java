// Stand-in for the 360 webview's resource error (com.qihoo.webkit.adapter.ResourceError): what went wrong loading a
// resource.
package com.qihoo.webkit.adapter;

public interface ResourceError {
    CharSequence getDescription();
}
