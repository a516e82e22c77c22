package com.qihoo.browser.adsdk.proxy;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.browser.plugin.adsdk.messenger.api.OnViewActionListener;
import com.qihoo.browser.plugin.adsdk.messenger.data.StartPattern;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;

import app.ads.GopSdk;
import app.ads.SplashConfig;

/**
 * 开屏的视图代理：宿主通过它请求开屏、展示开屏、取开屏 view，开屏事件回调给宿主。
 */
public class SplashAdViewProxyImpl implements AdViewProxy {
    private OnViewActionListener actionListener;
    private Activity activity;

    public SplashAdViewProxyImpl() {
    }

    @Override
    public void setOnActionListener(OnViewActionListener l) {
        actionListener = l;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> R fetch(String command, Object param) {
        if (FETCH_AD_VIEW.equals(command) && activity != null) {
            return (R) GopSdk.getSplashView(activity);
        }
        if (FETCH_SPLASH_LINK_VIEW.equals(command) && activity != null) {
            return (R) SplashConfig.getSplashLinkView(activity);
        }
        return null;
    }

    @Override
    public <R> R notify(String command, Object param) {
        switch (command) {
            case NOTIFY_BIND_ACTIVITY:
                if (param instanceof Activity) {
                    activity = (Activity) param;
                }
                break;
            case NOTIFY_LOAD_SPLASH: {
                StartPattern pattern = StartPattern.DEFAULT;
                if (param instanceof Bundle) {
                    pattern = StartPattern.Companion.valueOf(((Bundle) param).getInt("start_id", StartPattern.DEFAULT.getId()));
                } else if (param instanceof Activity) {
                    activity = (Activity) param;
                }
                if (activity != null) {
                    GopSdk.loadSplash(activity, pattern);
                }
                break;
            }
            case NOTIFY_SHOW_SPLASH:
                if (param instanceof Activity) {
                    activity = (Activity) param;
                }
                if (activity != null) {
                    GopSdk.showSplash(activity, actionListener);
                }
                break;
            default:
                break;
        }
        return null;
    }
}
