/*
 * Builds the path strings for the download folders, each ending in a separator, under an "ak"
 * folder in the StoragePaths storage path. The cache path is used instead when that storage path
 * is empty or only the root separator. These methods only build strings and create no directories.
 */
package com.qihoo.ak.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class DownloadDirs {
  /**
   * Ends with a separator, so subfolder names can be appended directly.
   */
  private static String rootDirName = "ak" + File.separator;

  private static String getBaseDir() {
    String storageDirPath = StoragePaths.getStorageDirPath();
    if (TextUtils.isEmpty(storageDirPath) || storageDirPath.equals(File.separator)) storageDirPath = StoragePaths.getCacheDirPath();
    return storageDirPath + rootDirName;
  }

  public static String getApkDir() {
    return getBaseDir() + "apk" + File.separator;
  }
  public static String getPrecacheDir() {
    return getBaseDir() + "precache" + File.separator;
  }
  /**
   * Unlike the other getters, this skips StoragePaths and its fallback and always builds from the
   * external storage root.
   */
  public static String getExternalApkDir() {
    String storageDirPath = Environment.getExternalStorageDirectory() + File.separator;
    return storageDirPath + rootDirName + "apk" + File.separator;
  }

  public static String getRewardDir() {
    return getBaseDir() + "reward" + File.separator;
  }
  public static String getSplashDir() {
    return getBaseDir() + "splash" + File.separator;
  }
  public static String getAkadDir() {
    return getBaseDir() + "akad" + File.separator;
  }
}
