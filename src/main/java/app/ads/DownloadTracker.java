/*
 * Tracks the download state of feed ads by a key: the APK URL, or the ad's download-info key when
 * the URL is empty. Ads are held through weak references, so a cache entry does not keep an ad
 * alive. Cancelling can first register the ad and is refused when another live ad owns the same
 * key. Download callbacks are forwarded to the ad under its key, and on a reward every still-live
 * cached ad is detached and paused.
 */
package app.ads;

import android.text.TextUtils;

import com.qihoo360.csj.DownloadStatusControllerProxy;
import com.qihoo360.csj.TTAppDownloadListenerProxy;
import com.qihoo360.csj.TTFeedAdProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * CSJ广告模板的下载状态跟踪
 */
public final class DownloadTracker {
    /**
     * Shared by all static methods. While null, registration always fails.
     */
    static Map<String, WeakReference<TemplateCsjFeedAd>> adCache;
    static CacheFlushListener listener;

    /**
     * Returns true only when the ad has a download controller and cancel was issued. With
     * shouldRegister set, an ad whose key belongs to another live ad is left untouched.
     */
    public static boolean cancelDownload(boolean shouldRegister, TemplateCsjFeedAd ad) {
        if (shouldRegister && !registerAd(ad)) {
            return false;
        }
        TTFeedAdProxy tdetail = ad.feedAd;
        DownloadStatusControllerProxy dsc = tdetail.getDownloadStatusController();
        if (dsc != null) {
            dsc.cancelDownload();
            return true;
        }
        return false;
    }

    /**
     * Succeeds when the key is free, its referent was collected, or it already maps to this same
     * ad. Example: ad A holds key u, so ad B with the same URL gets false until A is collected,
     * after which B replaces it.
     */
    static boolean registerAd(TemplateCsjFeedAd ad) {
        if (adCache == null) {
            return false;
        }

        if (ad == null || ad.feedAd == null) {
            return false;
        }

        String knife = getDownloadKey(ad);

        WeakReference<TemplateCsjFeedAd> r = adCache.get(knife);
        if (r != null) {
            TemplateCsjFeedAd v = r.get();
            if (v != null) {
                return v == ad;
            }
        }
        adCache.put(knife, new WeakReference<TemplateCsjFeedAd>(ad));
        return true;
    }

    static String getDownloadKey(TemplateCsjFeedAd ad) {
        String key = ad.feedAd != null ? ad.feedAd.getApkUrl() : "";
        if (TextUtils.isEmpty(key)) {
            key = ad.downloadInfo.key;
        }
        return key;
    }
    // 下载过程中状态监听器
    static final class DownloadProgressListener implements TTAppDownloadListenerProxy {
        private String adKey;
        private TemplateCsjFeedAd ad;

        DownloadProgressListener(String adKey, TemplateCsjFeedAd ad) {
            this.adKey = adKey;
            this.ad = ad;
        }

        @Override
        public void onIdle() {
            ad.onDownload(adKey);
        }

        @Override
        //下载中
        public void onDownloadActive(long totalBytes, long currBytes, String url, String key) {
            // With total 200 and current 50 this gives 5000/200 = 25. A non-positive total reports
            // 0 instead of dividing by zero.
            int percent = totalBytes > 0 ? (int) ((currBytes * 100) / totalBytes) : 0;
            ad.onProgressUpdate(adKey, percent);
        }

        @Override
        //下载暂停
        public void onDownloadPaused(long totalBytes, long currBytes, String url, String key) {
            ad.onDownloadPaused2(adKey);
        }

        @Override
        //下载失败
        public void onDownloadFailed(long l, long l1, String s, String s1) {
            // The SDK's byte counts and strings are dropped, and the failure is reported with code
            // -1.
            ad.onDownloadFailed2(adKey, -1);
        }

        @Override
        //下载完成
        public void onDownloadFinished(long l, String s, String s1) {
            ad.onDownloadFinished2(adKey, s);
        }

        @Override
        //安装完成
        public void onInstalled(String s, String s1) {
            ad.onApkInstalled(adKey, 0);
        }
    }

    static final class CacheFlushListener implements AdEventListener3 {
        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdFailed(int errorCode, String errorMsg) {
        }

        @Override
        public void onAdShow2() {
        }

        @Override
        public void onAdClick2() {
        }

        @Override
        public void onFocus(boolean z) {
        }

        @Override
        public void onAdReward() {
            // Unregisters itself first, then walks every cached entry.
            ListenerRegistry.unregisterListener(listener);
            if (adCache != null) {
                Set<Entry<String, WeakReference<TemplateCsjFeedAd>>> set = adCache.entrySet();
                for (Entry<String, WeakReference<TemplateCsjFeedAd>> entry : set) {
                    // Entries whose ad was already collected are skipped.
                    TemplateCsjFeedAd d = entry.getValue().get();
                    if (d != null) {
                        d.onDetach();
                        d.onPause();
                    }
                }
            }
        }

        @Override
        public boolean isClosed() {
            return false;
        }
    }
}
