/*
 * Undoes wrapper containers placed around an ad's root view. When the root's parent is a wrapper
 * sitting directly inside the ad view, logo children are stripped from the wrapper. The wrapper is
 * then removed and its remaining children, including the root, are moved into the ad view.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 插入view工具类
 */
public final class InsertViewUtils {
    public static final InsertViewUtils INSTANCE = new InsertViewUtils();

    private InsertViewUtils() {
    }

    /**
     * 广告 view 换绑前，拆掉上一个广告插在 root 外面的容器（如广点通的 NativeAdContainer 与其 logo），把 root 放回 view 中。
     */
    public static void handleInertView(AdContainerView adView) {
        if (adView == null) {
            return;
        }
        View root = adView.getRoot();
        // Acts only when the root sits one level down in a ViewGroup that is not the ad view. That
        // wrapper must itself be a direct child of the ad view.
        if (root != null && root.getParent() instanceof ViewGroup && root.getParent() != adView) {
            ViewGroup wrapper = (ViewGroup) root.getParent();
            if (wrapper.getParent() == adView) {
                // Logos are removed first so they are not carried into the ad view with the other
                // children.
                removeGdtLogo(wrapper);
                removeViewAndMoveChildren(adView, wrapper);
            }
        }
    }

    public static void removeViewAndMoveChildren(ViewGroup parent, View view) {
        Logger2.info("InsertViewUtil", "remove " + view.getClass().getSimpleName());
        parent.removeView(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) view;
            if (viewgroup.getChildCount() > 0) {
                // The loop always takes index 0 and re-reads the child count each time, so
                // children are moved in their original order and appended after the parent's
                // existing children.
                for (int i = viewgroup.getChildCount(); i > 0; i = viewgroup.getChildCount()) {
                    View _child = viewgroup.getChildAt(0);
                    viewgroup.removeView(_child);
                    parent.addView(_child);
                }
            }
        }
    }

    public static void removeGdtLogo(ViewGroup parent) {
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            List<View> removeViews = new ArrayList<>();
            // Matching children are collected first and removed afterwards, because removing
            // during the scan would shift indices and skip views.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child.getLayoutParams() instanceof GdtLogoLayoutParams) {
                    child = parent.getChildAt(i);
                    removeViews.add(child);
                }
            }
            for (View removeView : removeViews) {
                Logger2.info("InsertViewUtil", "remove gdt logo " + removeView.getClass().getSimpleName());
                parent.removeView(removeView);
            }
        }
    }
}
