// Stand-in for the Tencent GDT ad SDK's ad container (com.qq.e.ads.nativ.widget.NativeAdContainer), which the plug-in
// wraps its ad view in before NativeUnifiedADData.bindAdToView: a plain FrameLayout.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
