/*
 * Controller with no overlay views that only manages the inherited progress timer.
 */
package com.qihoo.ak.video.controller;

import android.content.Context;

import com.qihoo.ak.video.media.BaseVideoGestureView;

public final class SimplePlayerControllerView extends BaseVideoGestureView {
    public SimplePlayerControllerView(Context context) {
        super(context);
    }

    @Override
    public final void updateProgress() {
    }

    /**
     * State 3 starts the timer; 4, 6, 7 and 8 cancel it; any other code changes nothing.
     */
    @Override
    public final void onSeekTo(int state) {
        switch (state) {
            case 3:
                this.startUpdateProgressTimer();
                break;
            case 4:
            case 6:
            case 7:
            case 8:
                this.cancelUpdateProgressTimer();
                return;
        }
    }

    /**
     * A gesture start also cancels the timer, and updateProgress is empty, so timer ticks draw
     * nothing.
     */
    @Override
    public final void onGestureStart() {
        this.cancelUpdateProgressTimer();
    }
}
