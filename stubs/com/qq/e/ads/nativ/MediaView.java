// Stand-in for the Tencent GDT ad SDK's video view (com.qq.e.ads.nativ.MediaView), inflated by the plug-in's layouts
// (adsdk_container_gdt_8001) and handed to NativeUnifiedADData.bindMediaView: a plain FrameLayout (the stand-in SDK
// plays nothing in it).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
