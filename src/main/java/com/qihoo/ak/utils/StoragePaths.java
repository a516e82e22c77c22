/*
 * Finds and caches directory paths: the app's internal files and cache directories, and a writable
 * storage directory chosen by probing candidates. Each path is kept in a static field after the
 * first successful lookup. getRootDir appends "ak/" to the storage path, or to the cache path
 * while the storage path is still empty.
 */
package com.qihoo.ak.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.qihoo.ak.lifecycle.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.qihoo.ak.log.Logger2.e2;

public final class StoragePaths {
  private static String akDirName = "ak" + File.separator;

  private static String filesDirPath = null;
  private static String cacheDirPath = null;
  private static String storageDirPath = null;

  public static String getRootDir() {
    String storageDirPath = getStorageDirPath();
    if (TextUtils.isEmpty(storageDirPath)) storageDirPath = getCacheDirPath();
    return storageDirPath + akDirName;
  }
  public static String getFilesDirPath() {
    if (TextUtils.isEmpty(filesDirPath)) {
      try {
        filesDirPath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator;
      } catch (Throwable tr1) {
      }
    }
    return filesDirPath;
  }

  public static String getCacheDirPath() {
    if (TextUtils.isEmpty(cacheDirPath))
      cacheDirPath = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator;
    return cacheDirPath;
  }

  public static String getStorageDirPath() {
    try {
      // findWritableDir returns "" when no candidate works, which stores just the separator. That
      // value is probed again on the next call.
      if (TextUtils.isEmpty(storageDirPath) || storageDirPath.equals(File.separator)) {
        storageDirPath = findWritableDir(AppContext.getContext()) + File.separator;
      }
    } catch (Throwable tr) {
    }
    return storageDirPath;
  }

  /**
   * Candidates are tried in order: the external files directory, the primary external storage
   * root, then any reported volume paths. The first directory where a test file exists or can be
   * created wins, and the test file is deleted.
   */
  private static String findWritableDir(Context context) {
    try {
      final String testF = File.separator + ".testf";
      List<String> possibleDirs = new ArrayList<>();

      if (context.getExternalFilesDir("") != null) {
        possibleDirs.add(context.getExternalFilesDir("").getAbsolutePath());
      }
      if (Environment.getExternalStorageDirectory() != null) {
        possibleDirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
      }

      try {
        String[] _volumePaths = getVolumePaths(context);
        if (_volumePaths != null && _volumePaths.length > 0) {
          possibleDirs.addAll(Arrays.asList(_volumePaths));
        }
      } catch (Exception e1) {
        e2(e1);
      }

      for (int i = 0; i < possibleDirs.size(); ++i) {
        File file = new File(possibleDirs.get(i) + testF);

        // A leftover test file is taken as proof the directory is usable.
        if (file.exists()) {
          file.delete();
          return possibleDirs.get(i);
        } else {
          try {
            if (file.createNewFile()) {
              file.delete();
              return possibleDirs.get(i);
            }
          } catch (IOException e) {
            e2(e);
          }
        }
      }

    } catch (Throwable tr) {
      e2(tr);
    }

    return "";
  }

  private static String[] getVolumePaths(Context context) {
    String[] strings = null;
    StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    try {
      // getVolumePaths is a hidden StorageManager method, so it is called by reflection and any
      // failure yields null.
      strings = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
    } catch (Throwable tr) {
      e2(tr);
    }
    return strings;
  }
}
