package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

/**
 * 状态栏、导航栏的尺寸与可见性。
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNavigationBarShown(Window window, Context context) {
        if (window == null) {
            return false;
        }
        int visibility = window.getDecorView().getSystemUiVisibility();
        return (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 && ScreenUtils.getNavigationBarHeight(context) > 0;
    }
}
