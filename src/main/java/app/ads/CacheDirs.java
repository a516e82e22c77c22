/*
 * Chooses directories for SDK files and caches, and clears one download cache. getCacheDir tries
 * an external folder, then the app's own cache, then a fixed path under the package data
 * directory. It therefore always returns a non-null File, but it does not guarantee that the
 * folder exists. hasStoragePermission gates both external-storage paths.
 */
package app.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class CacheDirs {
    private static final String TAG = "NEWS_SDK_CACHE";

    /**
     * Only names the "gop" subfolder of the internal files directory; the folder is not created
     * here.
     */
    public static File getFilesCacheDir(Context application){
      return new File(application.getFilesDir(), "gop");
    }

    public static File getCacheDir(Context context) {
        String state = "";
        // Errors from the storage-state query are swallowed. That leaves state empty, so the
        // external branch is skipped.
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError ignored) {
        }

        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(state) && hasStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // Unlike the other branches, this path is only built, not created on disk.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache_v1/";
            Log.w(TAG, "Can't define system cache directory! " + cacheDirPath + " will be used.");
            appCacheDir = new File(cacheDirPath);
        }

        return appCacheDir;
    }

    /**
     * Returns null only when the folder is missing and mkdirs fails. The .nomedia marker is
     * written only on first creation, and a failure to write it still returns the folder.
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "360"), "newssdk");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache_v1");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    private static boolean hasStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    // 清除 torch/apk 下载缓存
    public static void clearTorchApkCache(Context context){
        String torchCacheRootDir = null;
        // Clearing runs only when the external volume is mounted and non-removable and the write
        // permission is granted; otherwise the method returns without touching anything.
        if (context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && !Environment.isExternalStorageRemovable() && hasStoragePermission(context)) {
            torchCacheRootDir = context.getExternalFilesDir("").getAbsolutePath();
        }
        if(TextUtils.isEmpty(torchCacheRootDir)){
            return;
        }
        // Deletes the torch/apk folder under the root that getExternalFilesDir returns for an
        // empty type name.
        FileUtils.deleteRecursively(new File(new StringBuffer(torchCacheRootDir).append(File.separator).append("torch/apk/").toString()));
    }

}
