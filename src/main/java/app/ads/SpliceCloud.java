/*
 * Same sync flow as SplashNativeCloud but for the adsplice config, with one picUrl per entry.
 * handleResponse caches the new browser_info, and a daemon task diffs the old and new lists by
 * picUrl. It then clears the records for dropped entries, prunes the splice cache dir and
 * downloads missing pictures.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo360.newssdkad.splash.model.SpliceList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class SpliceCloud extends CloudConfig {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static SpliceCloud instance;
    public static SpliceCloud getInstance(){
        if(instance == null){
            synchronized (SpliceCloud.class){
                if(instance == null){
                    instance = new SpliceCloud("adsplice");
                }
            }
        }
        return instance;
    }
    private SpliceCloud(final String name) {
        super(name);
    }

    @Override
    public final void handleResponse(final Context context, final JSONObject joData) {
        if (context == null || joData == null) {
            return;
        }
        // info stays empty and index stays 0 when browser_info is absent or reading throws.
        String info = "";
        long index = 0;
        try {
            JSONObject joInfo = joData.optJSONObject("browser_info");
            if (joInfo != null && joInfo.length() > 0) {
                info = joInfo.toString();
            }

            index = joData.optLong("i");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Logger2.debug("adsdk-cloud", "index: " + index + " info: " + info);

        final String infoCopy = info;
        final long indexCopy = index;
        MainThreadHelper.postDaemon(new Runnable() {
            @Override
            public void run() {
                // Read before saveCloudConfig replaces it; otherwise the old list could not be
                // diffed.
                String oldData = getCachedData();
                AdCloudConfigStore.saveCloudConfig(context, name, infoCopy);
                saveIndex(indexCopy);

                SpliceList newList = parseSpliceList(infoCopy);
                List<SpliceList.SpliceBg> toDeleteList = new ArrayList<>();
                if(!TextUtils.isEmpty(oldData)){
                    SpliceList oldList = parseSpliceList(oldData);
                    if(oldList != null && oldList.spliceBg != null) {
                        // An old entry is kept only when a valid new entry has the same non-empty
                        // picUrl. Example: old x, y, z with new valid y give the delete list [x,
                        // z]. A missing or empty new list deletes every old entry.
                        if (newList != null && newList.spliceBg != null && newList.spliceBg.size() > 0) {
                            for (SpliceList.SpliceBg oldBg : oldList.spliceBg) {
                                boolean hasSame = false;
                                //判断新的下载列表是否有重复的，没有的加入待删除列表
                                String oldBgUrl = oldBg.picUrl;
                                for(SpliceList.SpliceBg newBg : newList.spliceBg){
                                    if(!newBg.isValid()){
                                        continue;
                                    }
                                    if(!TextUtils.isEmpty(oldBgUrl) && oldBgUrl.equals(newBg.picUrl)){
                                        hasSame = true;
                                        break;
                                    }
                                }
                                if (!hasSame) {
                                    toDeleteList.add(oldBg);
                                }
                            }
                        } else {
                            toDeleteList.addAll(oldList.spliceBg);
                        }
                    }
                }

                //删除废弃素材
                AdCloudConfigStore.clearSpliceBgPics(context, toDeleteList);
                // Prunes files in the splice dir whose path is not the recorded one for any new
                // entry's picUrl.
                cleanupStaleFiles(context, newList);

                //下载新素材
                if(newList != null) {
                    // A null parse result downloads nothing, and the cleanup call above has then
                    // already removed the dir.
                    downloadSplicePics(context, newList.spliceBg);
                }
            }
        });
    }

    /**
     * Returns null for empty input or when Gson throws; the throwable is printed, not rethrown.
     */
    public static SpliceList parseSpliceList(String strJson) {
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        SpliceList spliceList = null;
        try {
            Gson gson = new Gson();
            spliceList = gson.fromJson(strJson, new TypeToken<SpliceList>() {
            }.getType());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return spliceList;
    }

    /**
     * 清理不用的spliceBg文件
     */
    private static void cleanupStaleFiles(Context context, SpliceList spliceList) {
        // With no new pictures, the whole splice dir is removed rather than scanned.
        if (spliceList == null || spliceList.spliceBg == null || spliceList.spliceBg.size() <= 0) {
            FileUtils.deleteRecursively(new File(CacheDirs.getCacheDir(context), "splice"));
            return;
        }

        File spliceBgDir = new File(CacheDirs.getCacheDir(context), "splice");
        if (!spliceBgDir.exists() || !spliceBgDir.isDirectory()) {
            return;
        }

        File[] files = spliceBgDir.listFiles();
        if (files == null) {
            return;
        }

        // A file is kept only if it is the recorded path for some new entry's picUrl. isValid is
        // not consulted here.
        for (File file : files) {
            boolean isExisting = false;
            for (SpliceList.SpliceBg bg : spliceList.spliceBg) {
                String filePath = AdCloudConfigStore.getSpliceBgPic(context, bg.picUrl);
                if (!TextUtils.isEmpty(filePath) && filePath.equals(file.getAbsolutePath())) {
                    isExisting = true;
                    break;
                }
            }
            if (!isExisting) {
                file.delete();
            }
        }
    }

    /**
     * 下载拼接背景素材
     *
     */
    public static void downloadSplicePics(final Context context, List<SpliceList.SpliceBg> spliceBgLisk) {
        // Returns at once for a null context or a null or empty list.
        if (context == null || spliceBgLisk == null || spliceBgLisk.size() <= 0) {
            return;
        }
        File cacheDir = new File(CacheDirs.getCacheDir(context), "splice");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        for (SpliceList.SpliceBg spliceBg : spliceBgLisk) {
            // Only valid entries are handled. A record pointing at a non-empty file is reused
            // instead of downloading again.
            if (spliceBg.isValid()) {
                final String picUrl = spliceBg.picUrl;
                //如果url以前下载成功过，则直接从记录读
                String path = AdCloudConfigStore.getSpliceBgPic(context, picUrl);
                if (!TextUtils.isEmpty(path)) {
                    File exsitFile = new File(path);
                    if (exsitFile.exists() && exsitFile.length() > 0) {
                        continue;
                    } else {
                        //文件不存在或者文件为空，再删除
                        exsitFile.delete();
                    }
                }
                // TokenFormatter.buildSignature builds the file name with a splicead_ prefix. An
                // empty name skips the entry.
                String fileName = TokenFormatter.buildSignature("splicead_", picUrl, "");
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }

                final File picFile = new File(cacheDir, fileName);
                //如果文件已经存在，不用重新下载
                if (picFile.exists()) {
                    // Records the path so later lookups find it.
                    AdCloudConfigStore.saveSpliceBgPic(context, picUrl, picFile.getAbsolutePath());
                    continue;
                }

                // The record is written only in onSuccess, using the file that the callback
                // returns.
                HttpManager.getInstance().downloadFile(picUrl, picFile, new FileResponseCallback() {
                    @Override
                    public void onSuccess(File result, Object... args) {
                        File file = (File) result;
                        Logger2.debug("adsdk-cloud", "downloadSpliceBgPic onSuccess " + (file == null ? null : file.getAbsolutePath()));
                        if (file != null) {
                            AdCloudConfigStore.saveSpliceBgPic(context, picUrl, file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, Object errorMessage) {
                        Logger2.debug("adsdk-cloud", "downloadSpliceBgPic onFailure errCode= " + errCode + " errorMessage= " + errorMessage);
                        // An empty file left by a failed download is removed, so the exists check
                        // above does not record it next time.
                        if (picFile.length() <= 0) {
                            picFile.delete();
                        }
                    }
                });
            }
        }
    }
}
