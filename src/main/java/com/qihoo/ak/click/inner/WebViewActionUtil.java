package com.qihoo.ak.click.inner;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.cache.AdCache;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.track.TrackEvent;
import com.qihoo.ak.track.TrackUrls;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.ClickUrlHandler;

import org.json.JSONArray;

/**
 * 一个广告落地页的动作处理，以广告的 key 关联缓存的广告
 */
public final class WebViewActionUtil implements InnerActionUtil {
    // 上报事件编号（用于日志）
    private static final int EVENT_H5_START = 82;
    private static final int EVENT_H5_SUC = 83;
    private static final int EVENT_H5_FAIL = 84;

    private final String adKey;
    private String currentUrl = "";
    private long resumedAt;
    private long stayMillis;

    public WebViewActionUtil(String adKey) {
        this.adKey = adKey;
    }

    @Override
    public final void loadUrl(String url) {
        currentUrl = url;
        AdInfo ad = AdCache.load(adKey);
        if (ad != null) {
            send(EVENT_H5_START, ad.h5StartTrackers);
        }
    }

    @Override
    public final void onPageStarted(String url) {
        currentUrl = url;
    }

    @Override
    public final void onPageFinished() {
        AdInfo ad = AdCache.load(adKey);
        if (ad != null) {
            send(EVENT_H5_SUC, ad.h5SucTrackers);
        }
    }

    @Override
    public final void onError() {
        Logger2.w("landing page error: " + currentUrl);
        AdInfo ad = AdCache.load(adKey);
        if (ad != null) {
            send(EVENT_H5_FAIL, ad.h5FailTrackers);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url, boolean isRedirect) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return ClickUrlHandler.handleUrl(adKey, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean isRedirect) {
        if (request == null || request.getUrl() == null) {
            return false;
        }
        return shouldOverrideUrlLoading(request.getUrl().toString(), isRedirect);
    }

    @Override
    public final void onDownloadStart(String url, String contentDisposition, String mimeType) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        if (ClickUrlHandler.isApkUrl(url, fileName, mimeType == null ? "" : mimeType)) {
            ClickUrlHandler.handleApkDownload(adKey, url);
        }
    }

    @Override
    public final void onResume() {
        resumedAt = System.currentTimeMillis();
    }

    @Override
    public final void onPause() {
        if (resumedAt > 0) {
            stayMillis += System.currentTimeMillis() - resumedAt;
            resumedAt = 0;
        }
    }

    @Override
    public final void onDestroy() {
        onPause();
        Logger2.w("landing page " + AkAdUtils.getAdKey(AdCache.load(adKey)) + " stayed " + stayMillis + "ms");
    }

    private static void send(int event, JSONArray trackers) {
        TrackEvent.create(event).withUrls(TrackUrls.of(AkAdUtils.parseStringArray(trackers))).send();
    }
}
