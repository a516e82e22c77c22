package com.qihoo.browser.adsdk.proxy;

import android.view.View;

/**
 * 横幅广告的视图代理：在信息流广告代理之上，按宿主通知显示、隐藏横幅。
 */
public class BannerAdViewProxyImpl extends AdViewProxyImpl {

    public BannerAdViewProxyImpl() {
    }

    public BannerAdViewProxyImpl(String uniqueId) {
        super(uniqueId);
    }

    @Override
    public <R> R notify(String command, Object param) {
        switch (command) {
            case NOTIFY_LOAD_BANNER:
                return super.notify(NOTIFY_INIT_VIEW, param);
            case NOTIFY_SHOW_BANNER:
            case NOTIFY_HIDE_BANNER: {
                View view = getAdView();
                if (view != null) {
                    view.setVisibility(NOTIFY_SHOW_BANNER.equals(command) ? View.VISIBLE : View.GONE);
                }
                return null;
            }
            default:
                return super.notify(command, param);
        }
    }
}
