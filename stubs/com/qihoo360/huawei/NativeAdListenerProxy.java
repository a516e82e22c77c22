// Stand-in for the Huawei ad SDK's native-ad load listener (com.qihoo360.huawei.NativeAdListenerProxy), implemented
// by the plug-in (HuaweiAdapter): the loaded ads by ad id, or an error code.
package com.qihoo360.huawei;

import java.util.List;
import java.util.Map;

public interface NativeAdListenerProxy {
    void onAdFailed(int errorCode);

    void onAdsLoaded(Map<String, List<INativeAdProxy>> ads);
}
