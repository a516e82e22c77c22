/*
 * Resolves and caches the app's storage directories as absolute paths ending in a separator.
 * getApkRootDir prefers a writable external storage location, falls back to the app's cache
 * directory, and appends the torch subdirectory. The external location is found by probing
 * candidate roots for a writable test file, and each resolved path is kept in a static field and
 * recomputed only while it is unset.
 */
package com.ak.torch.base.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Path管理
 */

public class AkPathUtils {

    public final static String ROOT_DIR = "torch" + File.separator;

    private static String mPackageFileDir = null;//package目录
    private static String mPackageCacheDir = null;//package Cache目录
    private static String mSdCardDir = null; //SdCard 目录

    /**
     * ROOT_DIR
     *
     * @return 优先返回SdCard/ROOT_DIR PackageCacheDir/ROOT_DIR
     */
    public static String getApkRootDir() {
        // Example: an external root of /storage/emulated/0/ gives /storage/emulated/0/torch/; an
        // empty result switches to the cache dir plus torch/.
        String sdCradDir = getSdCradDir();
        if (TextUtils.isEmpty(sdCradDir)) {
            sdCradDir = getPackageCacheDir();
        }
        return sdCradDir + ROOT_DIR;
    }

    /**
     * PackageDir
     *
     * @return 获取 PackageDir
     */
    public static String getPackageFileDir() {
        if (TextUtils.isEmpty(mPackageFileDir)) {
            try {
                // Failure leaves the field null, which is returned and retried on the next call.
                mPackageFileDir = ApplicationHelper.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
            } catch (Throwable ignored) {
            }
        }
        return mPackageFileDir;
    }

    /**
     * PackageCacheDir
     *
     * @return 获取PackageCacheDir
     */
    public static String getPackageCacheDir() {
        if (TextUtils.isEmpty(mPackageCacheDir)) {
            // Unlike the files dir, there is no catch here, so a context failure reaches the
            // caller.
            mPackageCacheDir = ApplicationHelper.getAppContext().getCacheDir().getAbsolutePath() + File.separator;
        }
        return mPackageCacheDir;
    }

    /**
     * SdCard 存放目录
     *
     * @return 获取SdCradDir路径
     */
    public static String getSdCradDir() {
        try {
            // When no storage is writable the probe returns an empty string, which caches just the
            // separator; that value is treated as unset so the probe runs again next time.
            if (TextUtils.isEmpty(mSdCardDir) || mSdCardDir.equals(File.separator)) {
                mSdCardDir = getExternalSdCardPath(ApplicationHelper.getAppContext()) + File.separator;
            }
        } catch (Throwable ignored) {
        }
        return mSdCardDir;
    }

    /**
     * @param context context
     * @return 获取 SD card 路径
     */
    private static String getExternalSdCardPath(Context context) {
        try {
            // A root that can hold this file is taken as writable.
            String testPath = File.separator + ".testf";//确保外部存储设备可写入
            List<String> avaliableSD = new ArrayList<>();
            // Candidates in order: the app-specific external files dir, primary external storage,
            // then every volume path; the first that passes wins.
            if (context.getExternalFilesDir("") != null) {
                avaliableSD.add(context.getExternalFilesDir("").getAbsolutePath());
            }

            if (Environment.getExternalStorageDirectory() != null) {
                avaliableSD.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            try {
                String[] storagePaths = getVolumePaths(context);
                if (storagePaths != null && storagePaths.length > 0) {
                    avaliableSD.addAll(Arrays.asList(storagePaths));
                }
            } catch (Exception e) {
                AkLogUtils.debug(e);
            }
            for (int i = 0; i < avaliableSD.size(); i++) {
                File file = new File(avaliableSD.get(i) + testPath);
                // An existing probe file is deleted and its root accepted without a write test;
                // otherwise creating and then deleting the file proves the root writable.
                if (file.exists()) {
                    file.delete();
                    return avaliableSD.get(i);
                } else {
                    try {
                        if (file.createNewFile()) {
                            file.delete();
                            return avaliableSD.get(i);
                        }
                    } catch (IOException e) {
                        AkLogUtils.debug(e);
                    }
                }
            }

        } catch (Throwable ignored) {
            AkLogUtils.debug(ignored);
        }
        return "";
    }

    /**
     * 反射获取路径
     *
     * @return 路径集合
     */
    private static String[] getVolumePaths(Context context) {
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String[] paths = null;
        try {
            //noinspection JavaReflectionMemberAccess
            paths = (String[]) mStorageManager.getClass().getMethod("getVolumePaths").invoke(mStorageManager);
        } catch (Throwable ignored) {
            AkLogUtils.debug(ignored);
        }
        return paths;
    }

}
