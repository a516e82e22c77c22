/*
 * Keeps items in memory keyed by the subclass's getKey and mirrors each key as a file named after
 * it under getDirPath. The first contains call reads that directory once and adds each file name
 * to the map. add and remove update the map and the file together, and all public methods
 * synchronize on the instance.
 */
package com.qihoo.ak.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import static com.qihoo.ak.log.Logger2.devError;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class FileBackedCache<T> {

  // Maps each key to its item and is filled by add and by the one-time disk load.
  private ConcurrentHashMap<String, T> cacheMap = new ConcurrentHashMap<>();
  private boolean loaded = false;

  public final synchronized void add(T item) {
    if (item == null) return;
    // A key already present is left alone, so a duplicate add neither replaces the item nor
    // touches the file.
    if (cacheMap.containsKey(getKey(item))) return;
    putToMap(item);
    try {
      // The directory path is joined directly to the key, so getDirPath must end with a separator.
      File originFile = createFile(getDirPath() + getKey(item));
      if (originFile != null) {
        originFile.exists();
      }
    } catch (Throwable tr) {
      devError(tr);
    }
  }

  public final synchronized void remove(T item) {
    if (item == null) return;
    cacheMap.remove(getKey(item));
    try {
      File originFile = createFile(getDirPath() + getKey(item));
      if (originFile != null && originFile.exists()) {
        originFile.delete();
      }
    } catch (Throwable tr) {
      devError(tr);
    }
  }

  protected abstract String getDirPath();

  protected abstract String getKey(T item);

  private static File createFile(String filePath) {
    try {
      File file = new File(filePath);
      FileUtils.createFileWithParents(file);
      return file;
    } catch (Throwable tr) {
      devError(tr);
    }
    return null;
  }

  private void putToMap(T item) {
    cacheMap.put(getKey(item), item);
  }

  private ConcurrentHashMap<String, T> loadFromDisk() {
    try {

      File path = new File(getDirPath());
      if (path.exists() && path.isDirectory()) {
        String[] filenamelist = path.list();
        for (String filename : filenamelist) {
          if (TextUtils.isEmpty(filename)) continue;
          putToMap((T) filename);
        }
      }

    } catch (Throwable tr) {
      devError(tr);
    }
    return cacheMap;
  }

  public final synchronized boolean contains(String key) {
    ensureLoaded();
    return cacheMap.containsKey(key);
  }

  private synchronized ConcurrentHashMap<String, T> ensureLoaded() {
    // loaded is set even when the load failed, so the directory is read at most once.
    if (!loaded) {
      loadFromDisk();
      loaded = true;
    }
    return cacheMap;
  }
}
