// Stand-in for the Tencent GDT ad SDK's video-preload listener (com.qq.e.ads.nativ.VideoPreloadListener), implemented
// by the plug-in (adx/GdtAdapter).
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorCode, String errorMsg);
}
