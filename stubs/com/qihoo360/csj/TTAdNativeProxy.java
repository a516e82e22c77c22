// Stand-in for the CSJ ad SDK's ad loader (com.qihoo360.csj.TTAdNativeProxy) and its three load listeners. No CSJ
// server is reachable, so each load is answered from the request, on the main thread (posted):
// - a code id that is empty or starts with "fail" gets onError(ERROR_NO_CODE_ID / ERROR_NO_AD, message);
// - otherwise a feed load gets the slot's ad count of TTFeedAdProxy ads, a reward-video load one TTRewardVideoAdProxy
//   (then onRewardVideoCached), a splash load one TTSplashAdProxy. Each ad is built from the code id and its index:
//   the running number of ads served for that code id (0, 1, 2, ...), see TTNativeAdProxy.
// No load ever times out (nothing goes over the network), so onTimeout is never raised.
package com.qihoo360.csj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTAdNativeProxy {
    public static final int ERROR_NO_CODE_ID = 40001;
    public static final int ERROR_NO_AD = 20001;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> served = new HashMap<>();

    private final TTAdManagerProxy manager;
    private final Context context;

    TTAdNativeProxy(TTAdManagerProxy manager, Context context) {
        this.manager = manager;
        this.context = context != null ? context : manager.context;
    }

    public interface FeedAdListenerProxy {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAdProxy> ads);
    }

    public interface RewardVideoAdListenerProxy {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAdProxy ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListenerProxy {
        void onSplashAdLoad(TTSplashAdProxy ad);

        void onError(int code, String message);

        void onTimeout();
    }

    public void loadFeedAd(final AdSlotProxy slot, final FeedAdListenerProxy listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failed(slot)) {
                    listener.onError(errorCode(slot), errorMessage(slot));
                    return;
                }
                List<TTFeedAdProxy> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTFeedAdProxy(manager, context, slot, nextIndex(slot.codeId)));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlotProxy slot, final RewardVideoAdListenerProxy listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failed(slot)) {
                    listener.onError(errorCode(slot), errorMessage(slot));
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAdProxy(slot, nextIndex(slot.codeId)));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadSplashAd(final AdSlotProxy slot, final SplashAdListenerProxy listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failed(slot)) {
                    listener.onError(errorCode(slot), errorMessage(slot));
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAdProxy(context, slot.codeId, nextIndex(slot.codeId)));
            }
        });
    }

    private static boolean failed(AdSlotProxy slot) {
        return TextUtils.isEmpty(slot.codeId) || slot.codeId.startsWith("fail");
    }

    private static int errorCode(AdSlotProxy slot) {
        return TextUtils.isEmpty(slot.codeId) ? ERROR_NO_CODE_ID : ERROR_NO_AD;
    }

    private static String errorMessage(AdSlotProxy slot) {
        return TextUtils.isEmpty(slot.codeId) ? "empty code id" : "no ad for code id " + slot.codeId;
    }

    private static synchronized int nextIndex(String codeId) {
        Integer index = served.get(codeId);
        int next = index == null ? 0 : index;
        served.put(codeId, next + 1);
        return next;
    }
}
