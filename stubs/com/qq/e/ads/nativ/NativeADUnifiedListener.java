// Stand-in for the Tencent GDT ad SDK's native-ad load listener (com.qq.e.ads.nativ.NativeADUnifiedListener),
// implemented by the plug-in (adx/GdtAdapter).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
