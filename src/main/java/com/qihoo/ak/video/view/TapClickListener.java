/*
 * Gesture callbacks that turn a single tap into performClick on the target view, so its click
 * listener runs for touches handled by a GestureDetector; scrolls, flings and long presses are
 * ignored.
 */
package com.qihoo.ak.video.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触控点击监听
 */
public final class TapClickListener implements GestureDetector.OnGestureListener {

    private View target;

    public TapClickListener(View target) {
        this.target = target;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Returning true on down lets the detector keep tracking the gesture and report the
        // tap-up.
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // With a null target, a tap does nothing but is still reported as handled.
        if (target != null) {
            target.performClick();
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
}
