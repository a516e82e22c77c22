package com.ak.torch.base.monitor;

import android.view.View;

/**
 * 广告可见性变化；实现方只需覆盖关心的回调
 */
public interface onAdVisibleChangedListener {
    default void onAdShowing(View view) {
    }

    default void onAdShowTimeCompleted(View view) {
    }

    default void onAdShowed(View view) {
    }

    default void onAdHidden(View view) {
    }

    default void onAdGone(View view) {
    }

    /**
     * Torch 根布局可见
     */
    default void onAdRootViewShow(View rootView) {
    }

    /**
     * Torch 根布局不可见
     */
    default void onAdRootViewGone(View rootView) {
    }
}
