// Stand-in for the OPPO ad SDK's ad file (com.qihoo360.oppo.INativeAdFileProxy): an image's URL.
package com.qihoo360.oppo;

public interface INativeAdFileProxy {
    String getUrl();
}
