// Stand-in for the CSJ ad SDK's splash ad (com.qihoo360.csj.TTSplashAdProxy), handed to
// TTAdNativeProxy.SplashAdListenerProxy.onSplashAdLoad. The plug-in only passes it on (to CsjSplashModel), so it has
// no members: it names the code id and index it was built for.
package com.qihoo360.csj;

public class TTSplashAdProxy {
    final String codeId;
    final int index;

    TTSplashAdProxy(String codeId, int index) {
        this.codeId = codeId;
        this.index = index;
    }
}
