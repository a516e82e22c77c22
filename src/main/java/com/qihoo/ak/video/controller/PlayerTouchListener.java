/*
 * Touch handler on the ad banner that stores the down and up points on the controller as
 * truncated, view-relative integers, then passes every event to the controller's gesture detector.
 */
package com.qihoo.ak.video.controller;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {

    private RewardVideoPlayerController controller;

    PlayerTouchListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            controller.downPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            controller.upPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        // Because TapClickListener.onDown returns true, the gesture is consumed here, and the
        // banner's click comes from its performClick on a single tap.
        return controller.gestureDetector.onTouchEvent(motionEvent);
    }
}
