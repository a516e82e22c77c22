// Stand-in for the OPPO ad SDK's native-ad loader (com.qihoo360.oppo.NativeAdProxy) and its listener. No OPPO server
// is reachable, so loadAd is answered from the request, on the main thread (posted):
// - a position id that is empty or starts with "fail" gets onAdFailed(NativeAdErrorProxy(ERROR_NO_POS_ID /
//   ERROR_NO_AD, message));
// - otherwise onAdSuccess gets the requested count of ads, each built from the position id and its index, the
//   running number of ads served for that id (see INativeAdDataProxy's stand-in NativeAdData below).
// No download runs and nothing is rewarded, so onReward, onRewardFail, onAdError and onInstallCompleted are never
// raised.
package com.qihoo360.oppo;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NativeAdProxy {
    public static final int ERROR_NO_POS_ID = 1;
    public static final int ERROR_NO_AD = 2;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> served = new HashMap<>();

    private final String posId;
    private final int adCount;
    private final INativeRewardAdListenerProxy listener;

    NativeAdProxy(String posId, int adCount, INativeRewardAdListenerProxy listener) {
        this.posId = posId;
        this.adCount = adCount;
        this.listener = listener;
    }

    public interface INativeRewardAdListenerProxy {
        void onReward(Object... args);

        void onRewardFail(Object... args);

        void onAdSuccess(List<INativeAdDataProxy> ads);

        void onAdFailed(NativeAdErrorProxy error);

        void onAdError(NativeAdErrorProxy error, INativeAdDataProxy ad);

        void onInstallCompleted(String packageName);
    }

    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failed(posId)) {
                    listener.onAdFailed(error(posId));
                    return;
                }
                List<INativeAdDataProxy> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adCount); i++) {
                    ads.add(new NativeAdData(posId, nextIndex(posId)));
                }
                listener.onAdSuccess(ads);
            }
        });
    }

    static boolean failed(String posId) {
        return TextUtils.isEmpty(posId) || posId.startsWith("fail");
    }

    static NativeAdErrorProxy error(String posId) {
        return TextUtils.isEmpty(posId) ? new NativeAdErrorProxy(ERROR_NO_POS_ID, "empty position id")
                : new NativeAdErrorProxy(ERROR_NO_AD, "no ad for position id " + posId);
    }

    private static synchronized int nextIndex(String posId) {
        Integer index = served.get(posId);
        int next = index == null ? 0 : index;
        served.put(posId, next + 1);
        return next;
    }

    /**
     * An ad built from its position id and index: creative type by index % 3: 6 (one large image), 3 (one small
     * image), 7 (three images); interaction type 2 (app download) for an odd index, else 1 (landing page). The image
     * and icon URLs point at 127.0.0.1 (the OPPO creative servers are not rebuilt), so loading them fails at once.
     * onAdShow and onAdClick count the impressions and clicks.
     */
    static final class NativeAdData implements INativeAdDataProxy {
        private static final String CREATIVE_BASE = "http://127.0.0.1/oppo/";

        private final String posId;
        private final int index;
        private final int creativeType;
        private final int interactionType;
        private final List<INativeAdFileProxy> imgFiles = new ArrayList<>();
        private final List<INativeAdFileProxy> iconFiles = new ArrayList<>();
        int shows;
        int clicks;

        NativeAdData(String posId, int index) {
            this.posId = posId;
            this.index = index;
            this.creativeType = new int[]{6, 3, 7}[index % 3];
            this.interactionType = index % 2 == 1 ? 2 : 1;
            int images = creativeType == 7 ? 3 : 1;
            for (int i = 0; i < images; i++) {
                imgFiles.add(new NativeAdFile(creativeUrl("image" + i + ".jpg")));
            }
            iconFiles.add(new NativeAdFile(creativeUrl("icon.png")));
        }

        private String creativeUrl(String name) {
            return CREATIVE_BASE + Uri.encode(posId) + "/" + index + "/" + name;
        }

        @Override
        public boolean isAdValid() {
            return true;
        }

        @Override
        public int getCreativeType() {
            return creativeType;
        }

        @Override
        public int getInteractionType() {
            return interactionType;
        }

        @Override
        public String getTitle() {
            return posId + " #" + (index + 1);
        }

        @Override
        public String getDesc() {
            return "OPPO ad " + (index + 1) + " for position " + posId;
        }

        @Override
        public String getClickBnText() {
            return interactionType == 2 ? "立即下载" : "查看详情";
        }

        @Override
        public String getAppPkg() {
            if (interactionType != 2) {
                return "";
            }
            return "com.oppo.ad" + index + ".p" + posId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
        }

        @Override
        public List<INativeAdFileProxy> getImgFiles() {
            return Collections.unmodifiableList(imgFiles);
        }

        @Override
        public List<INativeAdFileProxy> getIconFiles() {
            return Collections.unmodifiableList(iconFiles);
        }

        @Override
        public void onAdShow(View view) {
            shows++;
        }

        @Override
        public void onAdClick(View view) {
            clicks++;
        }

        @Override
        public boolean isCurrentApp(String packageName) {
            return !TextUtils.isEmpty(packageName) && packageName.equals(getAppPkg());
        }
    }

    static final class NativeAdFile implements INativeAdFileProxy {
        private final String url;

        NativeAdFile(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
