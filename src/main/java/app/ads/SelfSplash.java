/*
 * Serves the "self" splash ad source: it parses the cached splash config for the request, picks
 * the first in-period image ad, downloads its picture and link image into a "self" cache folder,
 * and then reports the ad or a failure status to the listener. downloadAdPic looks in three places
 * in turn: a path stored in AdCloudConfigStore, then a file named by a signature of the URL, and
 * only then a fresh download to a ".tmp" file that is renamed when it succeeds. cacheAds
 * prefetches the material of every valid, unexpired item after each request, so later requests can
 * find it already on disk.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelfSplash extends SplashAdapter {

    private static final String LOG_TAG = "splash-" + SelfSplash.class.getSimpleName();


    public SelfSplash() {
        super("self");
    }

    @Override
    public final void requestAd(Activity activity, AdParam request, final AdBaseAdapter adapter, final AdRequestListener2 listener) {

        Splash splash = Splash.instance;
        // The request's policy takes part in parsing; a null list or null items means no self
        // splash is configured, so FAIL is reported and nothing is cached.
        AdItemList spliceList = splash.parseSplash(splash.getCachedData(), request, listener.request.policy);
        if (null == spliceList || null == spliceList.items) {
            Logger2.info(LOG_TAG, "requestSplash，云控没有配置self开屏");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
            return;
        }

        //获取可以展示的自拼广告
        List<ImageSplashAd> spliceAds = spliceList.items;
        // Despite the name, randomPS returns the first ad that is in period, not a random one.
        final ImageSplashAd selectedAd = randomPS(spliceAds);

        if (null != selectedAd) {
            //缓存自拼广告
            final File cacheDir = new File(CacheDirs.getCacheDir(GopSdk.appContext), "self");
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            // The picture is required and the link image is optional; the second download starts
            // only inside the first callback, so the two run one after the other.
            downloadAdPic(GopSdk.appContext, cacheDir, selectedAd.picUrl, new SplashCallback() {
                @Override
                public void onFinish(String adPicPath) {
                    if (TextUtils.isEmpty(adPicPath)) {
                        listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID);//广告图片文件不存在
                        return;
                    }
                    // The ad's fields are filled only after its picture is known to exist on disk.
                    selectedAd.bid = listener.getSceneId();
                    selectedAd.imgFile = adPicPath;
                    selectedAd.spaceId = adapter.placement;
                    downloadAdPic(GopSdk.appContext, cacheDir, selectedAd.linkUrl, new SplashCallback() {
                        @Override
                        public void onFinish(String adPicPath) {
                            // A missing link image does not fail the request; linkImgFile simply
                            // stays unset.
                            if (!TextUtils.isEmpty(adPicPath)) {
                                selectedAd.linkImgFile = adPicPath;
                            }
                            List<AdTemplateBase> result = new ArrayList<>();
                            result.add(selectedAd);
                            listener.submitAdData(result, ReportManager.ResultStatus.SUCCESS);
                        }
                    });
                }
            });

        } else {
            Logger2.info(LOG_TAG, "requestSplash，没有可以展示的self开屏");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
        }

        // Runs whether or not an ad was selected, and is not ordered after the downloads started
        // above.
        cacheAds(GopSdk.appContext, spliceList);
    }


    /**
     * 缓存自拼开屏素材。
     */
    public static void cacheAds(Context context, AdItemList cloudConfigModel) {
        // Returns silently on a null context, a null model, or a null or empty item list.
        if (null == context || null == cloudConfigModel || null == cloudConfigModel.items || cloudConfigModel.items.size() <= 0)
            return;
        List<ImageSplashAd> adInfoList = cloudConfigModel.items;
        final File cacheDir = new File(CacheDirs.getCacheDir(context), "self");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        // FileUtils.trimOldFiles runs on the folder before any new downloads are started.
        FileUtils.trimOldFiles(cacheDir);
        for (ImageSplashAd adInfo : adInfoList) {
            long currentTime = System.currentTimeMillis();
            // periodEnd is compared with System.currentTimeMillis, so it is read as an epoch time
            // in milliseconds; invalid or expired items get no download.
            if (!adInfo.isValid() || currentTime > adInfo.periodEnd)
                continue;
            // A null callback makes these downloads fire-and-forget.
            downloadAdPic(context, cacheDir, adInfo.picUrl, null);
            downloadAdPic(context, cacheDir, adInfo.linkUrl, null);
        }
    }


    /**
     * 选取列表中第一个可以展示的广告
     */
    private static ImageSplashAd randomPS(List<ImageSplashAd> adsList) {
        if (adsList == null || adsList.size() == 0)
            return null;
        List<ImageSplashAd> moreAdInfo = new ArrayList<>();
        // Items outside their period are dropped; if none remain the result is null.
        for (ImageSplashAd a : adsList) {
            if (a.isInPeriod()) {
                moreAdInfo.add(a);
            }
        }
        if (moreAdInfo.size() == 0)
            return null;
        return moreAdInfo.get(0);
    }

    /**
     * 下载开屏素材
     */
    private static void downloadAdPic(final Context context, final File cacheDir, final String adUrl, final SplashCallback callback) {
        // First step: reuse a stored path, but only when the file exists and is non-empty;
        // otherwise the stale file is deleted and the lookup falls through.
        String picPath = AdCloudConfigStore.getSelfAdPic(context, adUrl);
        if (!TextUtils.isEmpty(picPath)) {
            File picFile = new File(picPath);
            if (picFile.exists() && picFile.length() > 0) {
                if (callback != null) {
                    callback.onFinish(picPath);
                }
                return;
            }
            //文件不正常，清理轨迹重下
            picFile.delete();
        }
        // The signature of the URL, with the prefix "selfad_", becomes the cache file name; an
        // empty signature ends the lookup with onFinish(null).
        String crc = TokenFormatter.buildSignature("selfad_", adUrl, "");

        if (TextUtils.isEmpty(crc)) {
            if (callback != null) {
                callback.onFinish(null);
            }
            return;
        }

        final File targetFile = new File(cacheDir, crc);

        // A file already under the signature name is recorded in the store and reused; here its
        // length is not checked.
        if (targetFile.exists()) {
            AdCloudConfigStore.saveSelfAdPic(context, adUrl, targetFile.getAbsolutePath());
            if (callback != null) {
                callback.onFinish(targetFile.getAbsolutePath());
            }
            return;
        }
        // The download goes to a ".tmp" sibling, so a partial file never takes the final name.
        final File tmpTargetFile = new File(cacheDir, crc + ".tmp");
        HttpManager.getInstance().downloadFile(adUrl, tmpTargetFile, new AbstractFileCallback() {
            @Override
            public void onSuccess(File file, Object... objects) {
                File saveFile = (File) file;
                Logger2.debug(LOG_TAG, "downloadSelfAdPic onSuccess " + (saveFile == null ? null : saveFile.getAbsolutePath()));
                try {
                    if (saveFile != null && saveFile.length() > 0) {
                        // The path is saved to the store only when the rename succeeds.
                        boolean success = saveFile.renameTo(targetFile);
                        if (success) {
                            AdCloudConfigStore.saveSelfAdPic(context, adUrl, targetFile.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    Logger2.info(LOG_TAG, "downloadSpliceBgPic onSuccess Exception:", e);
                }
                if (callback != null) {
                    // The callback gets the target path only if it now exists with content, so a
                    // failed rename is reported as null.
                    callback.onFinish(targetFile.exists() && targetFile.length() > 0 ? targetFile.getAbsolutePath() : null);
                }
            }

            @Override
            public void onFailure(int errCode, Object errorMessage) {
                Logger2.debug(LOG_TAG, "downloadSelfAdPic onFailure errCode= " + errCode + " errorMessage= " + errorMessage);
                //文件不正常，清理轨迹
                if (targetFile.length() <= 0) {
                    targetFile.delete();
                }
                if (callback != null) {
                    callback.onFinish(null);
                }
            }
        });
    }

}
