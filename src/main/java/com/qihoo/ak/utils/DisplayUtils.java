/*
 * Reads screen density, orientation and pixel size from the AppContext context. The size is given
 * as a short side and a long side, so those values do not swap when the device rotates. toString
 * joins them into a labelled multi-line summary.
 */
package com.qihoo.ak.utils;

import android.util.DisplayMetrics;

import com.qihoo.ak.lifecycle.AppContext;

public final class DisplayUtils {

  public static double getDensity() {
    return AppContext.getContext().getResources().getDisplayMetrics().density;
  }

  public static int getShortSide() {
    DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
    // On a 1080x2400 screen this gives 1080 in portrait and still 1080 after rotating to
    // landscape.
    return dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
  }

  public static int getLongSide() {
    DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
    return dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
  }

  public static int getOrientation() {
    // Returns a Configuration orientation constant, which changes with rotation, unlike the two
    // side methods.
    return AppContext.getContext().getResources().getConfiguration().orientation;
  }

  @Override
  public final String toString() {
    DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
    // The pixel size prints short side first, and the height and width entries are the long and
    // short sides.
    return "\ngetDevicePixel:"
        + (dm.widthPixels < dm.heightPixels
            ? dm.widthPixels + "x" + dm.heightPixels
            : dm.heightPixels + "x" + dm.widthPixels)
        + "\ngetDeviceDensity:"
        + getDensity()
        + "\ngetDeviceScaleDpi:"
        + AppContext.getContext().getResources().getDisplayMetrics().densityDpi
        + "\ngetHeight:"
        + getLongSide()
        + "\ngetWidth:"
        + getShortSide()
        + "\ngetOrientation:"
        + getOrientation();
  }
}
