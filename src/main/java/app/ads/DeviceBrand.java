/*
 * Tests Build.BRAND against fixed brand strings, ignoring case.
 */
package app.ads;

import android.os.Build;

public final class DeviceBrand {

  public static boolean isOppo() {
    String brand = android.os.Build.BRAND;
    if (brand.equalsIgnoreCase("OPPO")) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isHuaweiOrHonor() {//根据BRAND判断
    return Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
  }
}
