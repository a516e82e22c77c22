/*
 * Screen metric helpers: dp-to-pixel conversion, the long and short screen sides by current
 * orientation, display density and navigation bar height. Width, height and density are cached in
 * static fields after the first read. reset clears only the size cache, so the next side query
 * reads the display again while density stays cached.
 */
package app.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class ScreenUtils {

  private static float density = -1f;

  public static int dp2px(Context context, float dipValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel: 0.5dp at density 3.0 gives 1.5 +
    // 0.5 = 2.
    return (int) (dipValue * scale + 0.5f);
  }

  private static int cachedOrientation = -1;

  private static int screenWidth;

  private static int screenHeight;

  public static void reset() {
    cachedOrientation = -1;
    screenWidth = 0;
    screenHeight = 0;
  }

  public static int getLongSide(Context context) {
    if (screenWidth == 0 || screenHeight == 0) {
      try {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
      } catch (Exception ignored) {}
    }
    // In portrait the larger cached value is returned; in any other orientation the smaller one
    // is.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      return screenWidth > screenHeight ? screenWidth : screenHeight;
    } else {
      return screenWidth < screenHeight ? screenWidth : screenHeight;
    }
  }

  public static int getShortSide(Context context) {
    if (screenWidth == 0 || screenHeight == 0) {
      try {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
      } catch (Exception ignored) {}
    }
    // This mirrors getLongSide: in portrait the smaller value is returned, otherwise the larger.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      return screenWidth < screenHeight ? screenWidth : screenHeight;
    } else {
      return screenWidth > screenHeight ? screenWidth : screenHeight;
    }
  }

  public static float getDensity(Context context) {
    // -1 marks "not read yet"; once read, density is never refreshed, not even by reset.
    if (density != -1f) return density;
    try {
      DisplayMetrics dm = new DisplayMetrics();
      ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
      density = dm.density;
      return density;
    } catch (Exception ignored) {}
    // The fallback of 2.0 is not cached, so a later call tries the display again.
    return 2.0f;
  }

  public static int getNavigationBarHeight(Context activity) {
    WindowManager windowManager = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics point = new DisplayMetrics();
    int navigationBarHeight = 0;
    try {
      Method method = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, point);
      // Real metrics include the system bars, so subtracting the app's display height leaves the
      // bar height: 2340 - 2208 = 132. The result stays 0 if reflection fails.
      navigationBarHeight = point.heightPixels - windowManager.getDefaultDisplay().getHeight();

    } catch (Exception ignored) {}
    return navigationBarHeight;
  }
}
