package com.ak.torch.datacenter.store;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.base.log.AkLogUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 字符串存储：写入 path 指定的文件
 */
public final class StringStore {
    private static final ConcurrentHashMap<String, String> paths = new ConcurrentHashMap<>();

    public static boolean put(String key, String value, String path) {
        String file = path == null ? SDKPath.getNormalCacheDir() + key : path;
        try {
            AkFileUtils.writeStringToFile(new File(file), value, false);
            paths.put(key, file);
            return true;
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
            return false;
        }
    }

    public static String get(String key, String path) {
        String file = path != null ? path : paths.get(key);
        if (file == null) {
            file = SDKPath.getNormalCacheDir() + key;
        }
        File stored = new File(file);
        if (!stored.isFile()) {
            return null;
        }
        try {
            return AkFileUtils.readStringFromFile(stored);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static void remove(String key) {
        String file = paths.remove(key);
        AkFileUtils.delete(new File(file != null ? file : SDKPath.getNormalCacheDir() + key));
    }
}
