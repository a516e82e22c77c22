/*
 * Clears the controller's controlsVisible flag and calls showControls, which then hides the pause,
 * lock, time, progress and more-link views.
 */
package com.qihoo.ak.video.controller;

import com.qihoo.ak.log.Logger2;

final class HideControllerRunnable implements Runnable {
    private PlayerControllerView controllerView;

    HideControllerRunnable(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void run() {
        // Must be cleared before showControls, which reads this flag to choose each view's
        // visibility.
        this.controllerView.controlsVisible = false;
        Logger2.w("videoPlayer  mUiRunnable  showController");
        this.controllerView.showControls();
    }
}
