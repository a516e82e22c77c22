// Stand-in for the Huawei ad SDK's ad image (com.qihoo360.huawei.ImageInfoProxy): URL and size.
package com.qihoo360.huawei;

public class ImageInfoProxy {
    private final String url;
    private final int width;
    private final int height;

    ImageInfoProxy(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
