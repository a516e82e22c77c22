/*
 * Keeps splash-native background images in step with the adsplash_native cloud config.
 * handleResponse reads browser_info and the i index, then a daemon task replaces the cached config
 * and diffs the old and new background lists by bgUrl. That task clears the records for dropped
 * entries, deletes unreferenced files from the splash_native cache dir, and downloads anything
 * missing. Downloaded paths are recorded per URL in AdCloudConfigStore, and resolveLocalFile reads
 * those records back.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo360.newssdkad.splash.model.SplashNativeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class SplashNativeCloud extends CloudConfig {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static SplashNativeCloud instance;
    public static SplashNativeCloud getInstance(){
        if(instance == null){
            synchronized (SplashNativeCloud.class){
                if(instance == null){
                    instance = new SplashNativeCloud("adsplash_native");
                }
            }
        }
        return instance;
    }
    private SplashNativeCloud(final String name) {
        super(name);
    }

    @Override
    public final void handleResponse(final Context context, final JSONObject joData) {
        if (context == null || joData == null) {
            return;
        }
        String info = "";
        long index = 0;
        // A throwable is printed and the values read so far are kept, defaulting to empty info and
        // index 0.
        try {
            JSONObject joInfo = joData.optJSONObject("browser_info");
            if (joInfo != null && joInfo.length() > 0) {
                info = joInfo.toString();
            }

            index = joData.optLong("i");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Logger2.debug("adsplash_native", "index: " + index + " info: " + info);

        final String infoCopy = info;
        final long indexCopy = index;
        MainThreadHelper.postDaemon(new Runnable() {
            @Override
            public void run() {
                // The old config must be read before saveCloudConfig overwrites it; otherwise the
                // diff would compare the new list with itself.
                String oldData = getCachedData();
                AdCloudConfigStore.saveCloudConfig(context, name, infoCopy);
                saveIndex(indexCopy);

                SplashNativeList newList = parseSplashNativeList(infoCopy);
                List<SplashNativeList.SplashNativeBg> toDeleteList = new ArrayList<>();
                if(!TextUtils.isEmpty(oldData)){
                    SplashNativeList oldList = parseSplashNativeList(oldData);
                    if(oldList != null && oldList.getSplashNativeBg() != null) {
                        // An old entry survives only if some valid new entry has the same
                        // non-empty bgUrl. Example: old urls a and b with new valid a give the
                        // delete list [b]. A missing or empty new list puts every old entry on the
                        // delete list.
                        if (newList != null && newList.getSplashNativeBg() != null && newList.getSplashNativeBg().size() > 0) {
                            for (SplashNativeList.SplashNativeBg oldBg : oldList.getSplashNativeBg()) {
                                boolean hasSame = false;
                                if (oldBg != null) {
                                    //判断新的下载列表是否有重复的，没有的加入待删除列表
                                    String oldBgUrl = oldBg.getBgUrl();
                                    for(SplashNativeList.SplashNativeBg newBg : newList.getSplashNativeBg()){
                                        if(newBg == null || !newBg.isValid()){
                                            continue;
                                        }
                                        if(!TextUtils.isEmpty(oldBgUrl) && oldBgUrl.equals(newBg.getBgUrl())){
                                            hasSame = true;
                                            break;
                                        }
                                    }
                                }
                                // A null old entry never sets hasSame, so it also lands on the
                                // delete list.
                                if (!hasSame) {
                                    toDeleteList.add(oldBg);
                                }
                            }
                        } else {
                            toDeleteList.addAll(oldList.getSplashNativeBg());
                        }
                    }
                }

                //删除废弃素材
                AdCloudConfigStore.clearSplashNativeBgPics(context, toDeleteList);
                // Removes files in the splash_native dir that no new entry's recorded bgUrl or
                // recommendUrl path points to.
                cleanupStaleFiles(context, newList);

                //下载新素材
                if(newList != null) {
                    downloadBackgrounds(context, newList.getSplashNativeBg());
                }
            }
        });
    }

    /**
     * Returns null for empty input or when Gson throws; the throwable is printed, not rethrown.
     */
    public static SplashNativeList parseSplashNativeList(String strJson) {
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        SplashNativeList splashNativeList = null;
        try {
            Gson gson = new Gson();
            splashNativeList = gson.fromJson(strJson, new TypeToken<SplashNativeList>() {}.getType());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return splashNativeList;
    }

    /**
     * 清理不用的splash_native bg文件
     */
    private static void cleanupStaleFiles(Context context, SplashNativeList splashNativeList) {
        // With no new backgrounds, the whole splash_native dir is removed rather than scanned.
        if (splashNativeList == null || splashNativeList.getSplashNativeBg() == null || splashNativeList.getSplashNativeBg().size() <= 0) {
            FileUtils.deleteRecursively(new File(CacheDirs.getCacheDir(context), "splash_native"));
            return;
        }

        File spliceBgDir = new File(CacheDirs.getCacheDir(context), "splash_native");
        if (!spliceBgDir.exists() || !spliceBgDir.isDirectory()) {
            return;
        }

        File[] files = spliceBgDir.listFiles();
        if (files == null) {
            return;
        }

        // A file is kept only when its absolute path equals the recorded path for the bgUrl or
        // recommendUrl of some non-null entry. isValid is not consulted here.
        for (File file : files) {
            boolean isExisting = false;
            for (SplashNativeList.SplashNativeBg bg : splashNativeList.getSplashNativeBg()) {
                if (bg != null) {
                    String backgroundFile = AdCloudConfigStore.getSplashNativeBgPic(context, bg.getBgUrl());
                    String recommendFile = AdCloudConfigStore.getSplashNativeBgPic(context, bg.getRecommendUrl());
                    if ((!TextUtils.isEmpty(backgroundFile) && backgroundFile.equals(file.getAbsolutePath())) || (!TextUtils.isEmpty(recommendFile) && recommendFile.equals(file.getAbsolutePath()))) {
                        isExisting = true;
                        break;
                    }
                }
            }
            if (!isExisting) {
                file.delete();
            }
        }
    }

    /**
     * 获取本地素材文件，先通过url查已有缓存，如果已经下载完成直接返回
     */
    public static File resolveLocalFile(Context context, String picUrl) {
        // Only the stored record is consulted, so the returned File may be missing or empty. Null
        // means there was no URL or no record.
        if (TextUtils.isEmpty(picUrl)) {
            return null;
        }

        File file = null;
        String path = AdCloudConfigStore.getSplashNativeBgPic(context, picUrl);
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }

        return file;
    }

    /**
     * 下载开屏原生背景素材
     *
     */
    public static void downloadBackgrounds(final Context context, List<SplashNativeList.SplashNativeBg> splashNativeBgLisk) {
        if (context == null || splashNativeBgLisk == null || splashNativeBgLisk.size() <= 0) {
            return;
        }
        // Created up front because downloadBgPic writes straight into this directory.
        File cacheDir = new File(CacheDirs.getCacheDir(context), "splash_native");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Each valid entry starts two lookups or downloads, one for bgUrl and one for
        // recommendUrl.
        for (SplashNativeList.SplashNativeBg splashNativeBg : splashNativeBgLisk) {
            if(splashNativeBg == null || !splashNativeBg.isValid()){
                continue;
            }

            downloadBgPic(context, cacheDir, splashNativeBg.getBgUrl());
            downloadBgPic(context, cacheDir, splashNativeBg.getRecommendUrl());
        }
    }

    /**
     * 下载记录指定的URL链接
     *
     */
    private static boolean downloadBgPic(final Context context, File cacheDir, final String url){
        //如果url以前下载成功过，则直接从记录读
        String path = AdCloudConfigStore.getSplashNativeBgPic(context, url);
        // Returns false whenever no download was started, including when a recorded file already
        // exists and is non-empty.
        if (!TextUtils.isEmpty(path)) {
            File exsitFile = new File(path);
            if (exsitFile.exists() && exsitFile.length() > 0) {
                return false;
            } else {
                //文件不存在或者文件为空，再删除
                exsitFile.delete();
            }
        }
        // TokenFormatter.buildSignature builds the file name from the URL with a splash_nativebg_
        // prefix. An empty result skips this URL.
        String fileName = TokenFormatter.buildSignature("splash_nativebg_", url, "");
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        final File picFile = new File(cacheDir, fileName);
        //如果文件已经存在，不用重新下载
        if (picFile.exists()) {
            // Records the existing file's path so later lookups find it.
            AdCloudConfigStore.saveSplashNativeBgPic(context, url, picFile.getAbsolutePath());
            return false;
        }

        // The download goes into a .tem sibling that is renamed on success, so a partial file
        // never sits under the final name that lookups and cleanup use.
        File tmpFile = new File(cacheDir, fileName + ".tem");
        HttpManager.getInstance().downloadFile(url, tmpFile, new FileResponseCallback() {
            @Override
            public void onSuccess(File result, Object... args) {
                File downloadedFile = (File) result;
                Logger2.debug("adsplash_native", "downloadSpliceBgPic onSuccess " + (downloadedFile == null ? null : downloadedFile.getAbsolutePath()));

                try {
                    // Only a non-empty file that was renamed into place is recorded. Otherwise the
                    // URL stays unrecorded and a later call tries again.
                    if (downloadedFile != null && downloadedFile.length() > 0 && downloadedFile.renameTo(picFile)) {
                        AdCloudConfigStore.saveSplashNativeBgPic(context, url, picFile.getAbsolutePath());
                    }
                } catch(Exception e){
                    Logger2.error("adsplash_native", "downloadSpliceBgPic onSuccess Exception:", e);
                }
            }

            @Override
            public void onFailure(int errCode, Object errorMessage) {
                Logger2.debug("adsplash_native", "downloadSpliceBgPic onFailure errCode= " + errCode + " errorMessage= " + errorMessage);
                // An empty file at the final name is deleted so the exists check above does not
                // record it next time.
                if (picFile.length() <= 0) {
                    picFile.delete();
                }
            }
        });
        // True only means the download was queued; the outcome arrives later through the callback.
        return true;
    }
}
