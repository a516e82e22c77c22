package com.qihoo.browser.adsdk.proxy;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import app.ads.AdRepository;
import app.ads.AdTemplateBase;
import app.ads.BannerCloud;
import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.MainThreadHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横幅广告的视图代理：按横幅的云控（adbanner：scene 横幅广告的场景，hosts 可以显示横幅的网页域名），
 * 宿主通知加载时为该网页请求场景的广告，通知显示、隐藏时把广告 view 放进页面或藏起；点击、关闭回调给宿主。
 */
public class BannerAdViewProxyImpl extends AdViewProxyImpl {
    private static final String TAG = "BannerAdViewProxy";

    private ViewGroup parent;
    private boolean showing;

    public BannerAdViewProxyImpl() {
    }

    public BannerAdViewProxyImpl(String uniqueId) {
        super(uniqueId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> R notify(String command, Object param) {
        switch (command) {
            case NOTIFY_LOAD_BANNER:
                return (R) Boolean.valueOf(load(param instanceof Bundle ? ((Bundle) param).getString("url") : null));
            case NOTIFY_SHOW_BANNER:
                if (param instanceof ViewGroup) {
                    parent = (ViewGroup) param;
                }
                showing = true;
                show();
                return null;
            case NOTIFY_HIDE_BANNER:
                showing = false;
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                return null;
            case NOTIFY_REMOVE_VIEW:
            case NOTIFY_ON_DESTROY:
                showing = false;
                if (adView != null && holder.getParent() instanceof ViewGroup) {
                    ((ViewGroup) holder.getParent()).removeView(holder);
                }
                return super.notify(command, param);
            default:
                return super.notify(command, param);
        }
    }

    /** Loads the banner's ad for the page at this url, if the banner's config allows a banner there. */
    private boolean load(String url) {
        JSONObject config = null;
        try {
            String data = BannerCloud.instance.getCachedData();
            config = TextUtils.isEmpty(data) ? null : new JSONObject(data);
        } catch (Exception e) {
            Logger2.w(TAG, "bad banner config: " + e);
        }
        String host = url != null ? Uri.parse(url).getHost() : null;
        JSONArray hosts = config != null ? config.optJSONArray("hosts") : null;
        boolean allowed = false;
        for (int i = 0; host != null && hosts != null && i < hosts.length(); i++) {
            allowed |= host.equals(hosts.optString(i)) || host.endsWith("." + hosts.optString(i));
        }
        if (!allowed || TextUtils.isEmpty(config.optString("scene"))) {
            Logger2.d(TAG, "no banner for " + url);
            return false;
        }
        List<AdParam> params = Collections.singletonList(new AdParam(config.optString("scene")));
        GopSdk.loadAds(params, null, ads -> MainThreadHelper.runOnMain(() -> {
            if (ads == null || ads.isEmpty()) {
                return;
            }
            AdTemplateBase ad = ads.get(0);
            AdRepository.put(ad.uniqueId, ad);
            if (adView != null && holder.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.getParent()).removeView(holder);
            }
            template = ad;
            adView = null;
            getAdView();
            show();
        }));
        return true;
    }

    /** Puts the banner's view into its parent (the activity's content if the host gave none) when asked to show. */
    private void show() {
        if (!showing || adView == null) {
            return;
        }
        if (holder.getParent() == null) {
            ViewGroup into = parent != null ? parent : activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
            if (into == null) {
                return;
            }
            into.addView(holder);
        }
        adView.setVisibility(View.VISIBLE);
    }
}
