/*
 * Keeps the last ad saved for each sdkType in two places: in memory through a weak reference, and
 * in a JSON file named after the sdkType under the SDK download directory. load prefers the
 * in-memory ad. It falls back to the file when there is no entry or the ad has been collected, and
 * caches what it reads. File errors are logged or ignored, never thrown.
 */
package com.qihoo.ak.cache;

import com.qihoo.ak.ad.json.AdJsonMapper;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.DownloadDirs;
import com.qihoo.ak.utils.FileUtils;
import com.qihoo.ak.utils.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 广告 且是保存最后一条缓存
 */
public final class AdCache {
    private static final HashMap<String, WeakReference<AdInfo>> refCache = new HashMap<>();

    /**
     * 保存 广告缓存
     *
     * @param sdkType 广告类型
     * @param ad      广告
     */
    public static void save(String sdkType, AdInfo ad) {
        // The memory entry is set before any file work, so a failed write still leaves the ad
        // loadable until it is garbage collected.
        refCache.put(sdkType, new WeakReference<>(ad));
        try {
            JSONObject data = AdJsonMapper.toJson(ad);
            File dstFile = fileFor(sdkType);
            String content = data.toString();
            if (dstFile.exists()) {
                // The old file is deleted first and the writer opens with append false, so only
                // the latest ad remains on disk.
                dstFile.delete();
            }
            //开始写文件
            if (FileUtils.createFileWithParents(dstFile)) {
                FileWriter fileWriter = new FileWriter(dstFile, false);
                fileWriter.write(content);
                fileWriter.flush();
                IoUtils.closeQuietly(fileWriter);
            }
        } catch (Throwable e) {
            Logger2.e2(e);
        }
    }

    public static AdInfo load(String sdkType) {
        WeakReference<AdInfo> ref = refCache.get(sdkType);
        if (ref == null) { //内存中无缓存
            //尝试从文件读取
            AdInfo info = readFromFile(sdkType);
            if (info != null) {//文件读取后 再次缓存
                refCache.put(sdkType, new WeakReference<>(info));
            }
            return info;
        } else {
            AdInfo ad = ref.get();
            // The entry exists but its ad was collected, so the file is reread and the weak
            // reference refreshed.
            if (ad == null) { // 读取文件缓存
                ad = readFromFile(sdkType);
                if (ad != null) {
                    refCache.put(sdkType, new WeakReference<>(ad));
                }
            }
            return ad;
        }
    }

    public static void remove(String sdkType) {
        // Clears both the memory entry and the file; a failed delete is ignored.
        refCache.remove(sdkType);
        try {
            File dstFile = fileFor(sdkType);
            dstFile.delete();
        } catch (Throwable ignored) {
        }
    }

    private static AdInfo readFromFile(String sdkType) {
        AdInfo info = null;
        try {
            File file = fileFor(sdkType);
            String context = "";
            if (file.exists()) {
                StringBuffer buffer = new StringBuffer();
                int len;
                char[] chars = new char[1024];
                FileReader fileReader = new FileReader(file);
                while ((len = fileReader.read(chars)) != -1) {
                    buffer.append(chars, 0, len);
                }
                IoUtils.closeQuietly(fileReader);
                context = buffer.toString();
            }
            // A missing file leaves the text empty, which JSONObject rejects; the catch then logs
            // the error and the method returns null.
            JSONObject object = new JSONObject(context);
            info = AdJsonMapper.parseAd(object);
        } catch (Throwable e) {
            Logger2.e2(e);
        }
        return info;
    }

    private static File fileFor(String sdkType) {
        return new File(DownloadDirs.getAkadDir(), sdkType);
    }
}
