/*
 * Posted for state 3 after controlsVisible is set: cancels any pending hide, then redraws the
 * controls, which schedules a fresh one-second auto-hide.
 */
package com.qihoo.ak.video.controller;

final class ShowControllerRunnable implements Runnable {
    private PlayerControllerView controllerView;

    ShowControllerRunnable(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void run() {
        this.controllerView.handler.removeCallbacks(this.controllerView.hideControllerRunnable);
        this.controllerView.showControls();
    }
}
