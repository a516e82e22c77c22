/*
 * Contract for the container around a displayed ad: it reports visibility changes, records
 * touch-down and touch-up points, closes the ad and can replace a root view.
 */
package com.ak.torch.core.services.adplaforms.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.base.monitor.onAdVisibleChangedListener;

public interface ITorchRootView {
    FrameLayout getView();
    void setShowListener(onAdVisibleChangedListener listener);
    void closeAd();
    Point getPointDown();
    Point getPointUp();
    /**
     * When isAddToDecorView is true, the view is attached to the decor view.
     */
    void replaceRootView(ViewGroup oldRootView, boolean isAddToDecorView);
    void bindAd(Activity activity);

}
