// Stand-in for the OPPO ad SDK's native ad (com.qihoo360.oppo.INativeAdDataProxy); the stand-in SDK's ads are
// NativeAdProxy.NativeAdData.
package com.qihoo360.oppo;

import android.view.View;

import java.util.List;

public interface INativeAdDataProxy {
    boolean isAdValid();

    int getCreativeType();

    int getInteractionType();

    String getTitle();

    String getDesc();

    String getClickBnText();

    String getAppPkg();

    List<INativeAdFileProxy> getImgFiles();

    List<INativeAdFileProxy> getIconFiles();

    void onAdShow(View view);

    void onAdClick(View view);

    boolean isCurrentApp(String packageName);
}
