// Stand-in for the Huawei ad SDK's native-ad loader (com.qihoo360.huawei.NativeAdLoaderProxy). No Huawei server is
// reachable, so loadAds is answered from the request, on the main thread (posted): each ad id that is neither empty
// nor starts with "fail" gets one ad, built from the id and its index, the running number of ads served for that id
// (see NativeAd); onAdsLoaded gets them by ad id. When no id gets an ad, onAdFailed gets ERROR_EMPTY_AD_ID (702, "ad
// id is empty") if an id was empty, else ERROR_NO_AD (700, "no ad"), the codes HuaweiAdUtils names.
package com.qihoo360.huawei;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoaderProxy {
    public static final int ERROR_NO_AD = 700;
    public static final int ERROR_EMPTY_AD_ID = 702;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> served = new HashMap<>();

    private final Context context;
    private final String[] adIds;
    private NativeAdListenerProxy listener;
    private Context listenerContext;

    public NativeAdLoaderProxy(Context context, String[] adIds) {
        this.context = context;
        this.adIds = adIds != null ? adIds : new String[0];
    }

    public void setListener(NativeAdListenerProxy listener, Context context) {
        this.listener = listener;
        this.listenerContext = context;
    }

    /** Loads one ad for each ad id; the device type and cache choice change nothing in the stand-in. */
    public void loadAds(int deviceType, boolean useCache) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Map<String, List<INativeAdProxy>> ads = new HashMap<>();
                boolean emptyId = adIds.length == 0;
                for (String adId : adIds) {
                    if (TextUtils.isEmpty(adId)) {
                        emptyId = true;
                    } else if (!failed(adId)) {
                        ads.put(adId, Collections.<INativeAdProxy>singletonList(
                                new NativeAd(listenerContext != null ? listenerContext : context, adId, nextIndex(adId))));
                    }
                }
                if (ads.isEmpty()) {
                    listener.onAdFailed(emptyId ? ERROR_EMPTY_AD_ID : ERROR_NO_AD);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }

    public static boolean failed(String adId) {
        return TextUtils.isEmpty(adId) || adId.startsWith("fail");
    }

    private static synchronized int nextIndex(String adId) {
        Integer index = served.get(adId);
        int next = index == null ? 0 : index;
        served.put(adId, next + 1);
        return next;
    }
}
