/*
 * Periodic progress tick: it refreshes the gesture view's progress display, then passes the
 * player's current position and duration to the player callback, if one is set.
 */
package com.qihoo.ak.video.media;

import com.qihoo.ak.log.Logger2;

final class ProgressUpdateTask implements Runnable {
    private BaseVideoGestureView view;

    ProgressUpdateTask(BaseVideoGestureView baseVideoGestureView) {
        this.view = baseVideoGestureView;
    }

    @Override
    public final void run() {
        Logger2.w("RewardVideoPlayerController   run ....");
        this.view.updateProgress();
        PlayerCallback callback = this.view.player.getPlayerCallback();
        if (callback != null) {
            callback.onProgressChanged(this.view.player.getCurrentPosition(), this.view.player.getDuration());
        }
    }
}
