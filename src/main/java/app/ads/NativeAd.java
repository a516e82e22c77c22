package app.ads;

import android.graphics.Point;

/**
 * 由宿主 h5 页面渲染的原生广告：h5 取广告数据、上报曝光与点击位置。
 */
public interface NativeAd {
    NativeAdInfo getAdInfo();

    void reportPv(AdContainerView adView);

    void reportPpv();

    void onBind(AdContainerView adView);

    void onTouchPosition(AdContainerView adView, Point downPoint, Point upPoint);
}
