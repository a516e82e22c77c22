/*
 * Requests one splash ad from GdtApiLoader and turns it into a GdtApiSplashModel that is submitted
 * to the listener. From the first loaded ad, the code takes the first image URL and resolves it to
 * a local file path. A file URL is used as is. A network URL is served from a signature-named
 * cache file, or downloaded to a temporary file that is then renamed into place. Every outcome
 * goes through one ImageCallback, which checks the image, picks the container type and reports to
 * listener.submitAdData. Each failure ends in a single submitAdData call with null data and a
 * failure status.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GdtApiSplashAdapter extends SplashAdapter {

    static final String TAG = "splash-" + GdtApiSplashAdapter.class.getSimpleName();

    public GdtApiSplashAdapter() {
        super("gdtapi");
    }

    @Override
    public final void requestAd(final Activity activity, final AdParam param, final AdBaseAdapter adapter, final AdRequestListener2 listener) {
        // 获取参数
        final String spaceId = adapter.adSource.spaceId;
        Logger2.d(TAG, "requestGdtApiAd, GDTAPI_SPACEID_SPLASH: " + spaceId);

        // 请求
        AdRequest.AdConfig adConfig = new AdRequest.AdConfig(adapter.adIndex, adapter.adSlot, adapter.level, adapter.splitRatio, adapter.adMode, adapter.spaceType);
        // The loader gets the request policy from listener.request.policy, and the same policy is
        // later passed to GdtApiSplashModel.
        final AdRequestBase gdtApiLoader = new GdtApiLoader(activity, spaceId, 1, null, null, listener.request.policy, adConfig);

        // 请求结果监听
        gdtApiLoader.setCallback(new AdRequestBase.LoadCallback() {
            @Override
            public void onLoaded(List<AdInfo> adInfos) {
                // A null or empty result is reported as FAIL. Problems found later with a loaded
                // ad are reported as FAIL_INVALID instead.
                if (adInfos != null && !adInfos.isEmpty()) {
                    // Only the first ad is used, and it is cast to GdtApiAd.
                    final GdtApiAd ad = (GdtApiAd) adInfos.get(0);
                    int imageSize[] = ad.getScreenSize();
                    Logger2.d(TAG, "requestGdtApiAd onAdLoadSuccess. imageSize: " + ((imageSize != null && imageSize.length >= 2) ? (imageSize[0] + " * " + imageSize[1]) : "null"));

                    // 下载图片
                    Context context = GopSdk.appContext;
                    String url = ad.getMultiImgs()[0];
                    final ImageCallback callback = new ImageCallback() {
                        @Override
                        public void onImageReady(String path) {
                            // The short form passes 0 for both width and height, so the size check
                            // below leaves the ad's own screen size as it is.
                            onImageReady(path, 0, 0, false);
                        }

                        @Override
                        public void onImageReady(String path, int width, int height, boolean isGif) {
                            // 参数判断
                            if (TextUtils.isEmpty(path)) {
                                Logger2.e(TAG, "图片下载失败！");
                                listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID);
                                return;
                            }

                            // 以实际图片宽高为准
                            if (ad.content != null && ad.content.screen != null) {
                                // The decoded size replaces the reported size only when both
                                // dimensions are non-zero.
                                if (width != 0 && height != 0) {
                                    ad.content.screen.width = width;
                                    ad.content.screen.height = height;
                                }
                            }
                            int imageSize[] = ad.getScreenSize();
                            Logger2.d(TAG, "requestGdtApiAd downloadGdtApiAdPic onFinish. imageSize: " + ((imageSize != null && imageSize.length >= 2) ? (imageSize[0] + " * " + imageSize[1]) : "null") + ", isGif:" + isGif);
                            // A landscape image with an empty description is rejected. For
                            // example, 1280 * 720 gives 1280 > 720, so an empty getDesc() fails
                            // with FAIL_INVALID.
                            if (imageSize != null && imageSize.length >= 2 && imageSize[0] > imageSize[1] && TextUtils.isEmpty(ad.getDesc())) {
                                Logger2.e(TAG, "原生广告描述不能为空！！");
                                listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID);
                                return;
                            }

                            // 自建容器请求
                            ContainerType containerType = (imageSize != null && imageSize.length >= 2 && imageSize[0] < imageSize[1]) ? ContainerType.CONTAINER_TYPE_2001 : ContainerType.CONTAINER_TYPE_2004;
                            GdtApiSplashModel container = new GdtApiSplashModel(containerType, param, listener.request.policy, ad);
                            container.imgFile = path;
                            // The GIF flag from the decoded MIME type sets whether the container
                            // is interactive.
                            container.isInteractive = isGif;
                            container.bid = listener.getSceneId();
                            container.spaceId = spaceId;
                            List<AdTemplateBase> vector = new ArrayList<AdTemplateBase>();
                            vector.add(container);
                            // A valid ad is submitted as a list with exactly one element, together
                            // with SUCCESS.
                            listener.submitAdData(vector, ReportManager.ResultStatus.SUCCESS);
                        }
                    };

                    // A missing app context or an empty URL takes the null-path branch, so the
                    // listener gets FAIL_INVALID.
                    if (context == null || TextUtils.isEmpty(url)) {
                        callback.onImageReady(null);
                        return;
                    }

                    // A URL starting with "file" is handed over as the path with no decoded size.
                    // The ad's own size is therefore kept.
                    if (url.startsWith("file")) {
                        callback.onImageReady(url);
                        return;
                    }
                    // URLUtil.isNetworkUrl accepts only http and https URLs. Any other scheme is
                    // reported as a failure.
                    if (!URLUtil.isNetworkUrl(url)) {
                        callback.onImageReady(null);
                        return;
                    }
                    // The cache file name is built from the URL, so a repeated request for the
                    // same URL finds the same file.
                    String buildSignature = TokenFormatter.buildSignature("splash_nativead_", url, "");
                    if (TextUtils.isEmpty(buildSignature)) {
                        callback.onImageReady(null);
                        return;
                    }
                    File imageDir = new File(CacheDirs.getCacheDir(context), "splash_native_ad");
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    // The final cache file is captured here so that the download callback can
                    // later rename the temporary file onto it.
                    final File file = new File(imageDir, buildSignature);
                    // A non-empty cached file is used without downloading. With inJustDecodeBounds
                    // set, decodeFile fills in only the width, height and MIME type, without
                    // loading pixels.
                    if (file.exists() && file.length() > 0) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            callback.onImageReady(file.getAbsolutePath(), options.outWidth, options.outHeight, !TextUtils.isEmpty(options.outMimeType) && options.outMimeType.contains("gif"));
                        } catch (Throwable th) {
                            // If reading the bounds throws, the path is still delivered, but
                            // without a size or GIF flag.
                            callback.onImageReady(file.getAbsolutePath());
                        }
                        return;
                    }
                    // Old files are trimmed only on a cache miss, just before a new download.
                    FileUtils.trimOldFiles(imageDir);
                    // The download writes to a ".tem" name. The final name appears only after a
                    // non-empty download is successfully renamed, so the existence check above
                    // only sees completed files.
                    buildSignature = buildSignature + "." + "tem";
                    final File file2 = new File(imageDir, buildSignature);
                    HttpManager.getInstance().downloadFile(url, file2, new FileResponseCallback() {
                        @Override
                        public void onSuccess(File result, Object... msg) {
                            File downloadedFile = (File) result;
                            Logger2.d(TAG, "downloadSplashNativeAdPic onSuccess " + (downloadedFile == null ? null : downloadedFile.getAbsolutePath()));
                            try {
                                if (downloadedFile != null && downloadedFile.length() > 0 && callback != null) {
                                    // If the rename fails, the request is reported as a failure
                                    // rather than pointing at the temporary file.
                                    if (downloadedFile.renameTo(file)) {
                                        try {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inJustDecodeBounds = true;
                                            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                            callback.onImageReady(file.getAbsolutePath(), options.outWidth, options.outHeight, !TextUtils.isEmpty(options.outMimeType) && options.outMimeType.contains("gif"));
                                        } catch (Throwable th) {
                                            callback.onImageReady(file.getAbsolutePath());
                                        }
                                    } else {
                                        // A rename that returns false leaves the ".tem" file in
                                        // the directory.
                                        callback.onImageReady(null);
                                    }
                                } else if (callback != null) {
                                    callback.onImageReady(null);
                                }
                            } catch (Exception ex) {
                                if (callback != null) {
                                    callback.onImageReady(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode, Object errorMessage) {
                            // A download error is only logged before being reported through the
                            // null-path branch.
                            Logger2.d(TAG, "downloadTorchAdPic onFailure errCode= " + errCode + " errorMessage= " + errorMessage);
                            if (callback != null) {
                                callback.onImageReady(null);
                            }
                        }
                    });

                } else {
                    Logger2.e(TAG, "requestGdtApiAd onAdLoadFailed, data is empty.");
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                }
            }
        }).request(listener.getSceneId());
    }

    /**
     * Every image outcome passes through this one callback. The one-argument form is used when the
     * dimensions are unknown, and a null or empty path means failure.
     */
    interface ImageCallback {
        void onImageReady(String path);

        /**
         * Width and height are used only when both are non-zero. isGif becomes the container's
         * interactive flag.
         */
        void onImageReady(String path, int width, int height, boolean isGif);
    }
}
