// Stand-in for the CSJ ad SDK's ad image (com.qihoo360.csj.TTImageProxy): URL and size.
package com.qihoo360.csj;

public class TTImageProxy {
    private final String imageUrl;
    private final int width;
    private final int height;

    TTImageProxy(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
