// Stand-in for the Baidu ad SDK's feed loader (com.qihoo360.baidu.BaiduNativeManagerProxy) and its FeedAdListener.
// No Baidu server is reachable, so each load is answered from the request, on the main thread (posted):
// - an ad place id that is empty or starts with "fail" gets onNativeFail(ERROR_NO_PLACE_ID / ERROR_NO_AD, message);
// - otherwise onNativeLoad gets a batch of BATCH_SIZE ads (the request sets no count), each built from the place id
//   and its index, the running number of ads served for that place id (see NativeResponseProxy).
// Nothing is fetched, so the video-download and landing-page callbacks are never raised.
package com.qihoo360.baidu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduNativeManagerProxy {
    public static final int ERROR_NO_PLACE_ID = 1;
    public static final int ERROR_NO_AD = 2;
    static final int BATCH_SIZE = 3;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> served = new HashMap<>();

    private final String adPlaceId;

    BaiduNativeManagerProxy(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponseProxy> ads);

        void onNativeFail(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public void loadFeedAd(final RequestParametersProxy parameters, final FeedAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failed(adPlaceId)) {
                    listener.onNativeFail(errorCode(adPlaceId), errorMessage(adPlaceId));
                    return;
                }
                List<NativeResponseProxy> ads = new ArrayList<>();
                for (int i = 0; i < BATCH_SIZE; i++) {
                    ads.add(new NativeResponseProxy(adPlaceId, nextIndex(adPlaceId), parameters));
                }
                listener.onNativeLoad(ads);
            }
        });
    }

    static boolean failed(String adPlaceId) {
        return TextUtils.isEmpty(adPlaceId) || adPlaceId.startsWith("fail");
    }

    static int errorCode(String adPlaceId) {
        return TextUtils.isEmpty(adPlaceId) ? ERROR_NO_PLACE_ID : ERROR_NO_AD;
    }

    static String errorMessage(String adPlaceId) {
        return TextUtils.isEmpty(adPlaceId) ? "empty ad place id" : "no ad for ad place id " + adPlaceId;
    }

    static synchronized int nextIndex(String adPlaceId) {
        Integer index = served.get(adPlaceId);
        int next = index == null ? 0 : index;
        served.put(adPlaceId, next + 1);
        return next;
    }
}
