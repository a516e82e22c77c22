/*
 * Builds the "ak/unactivetk/" directory path under the internal files directory path from
 * StoragePaths.
 */
package com.qihoo.ak.utils;

import java.io.File;

public final class UnactiveTokenDirs {
  private static String akDirName = "ak" + File.separator;

  public static String getUnactiveTokenDir() {
    String filesDirPath = StoragePaths.getFilesDirPath();
    return filesDirPath + akDirName + "unactivetk" + File.separator;
  }
}
