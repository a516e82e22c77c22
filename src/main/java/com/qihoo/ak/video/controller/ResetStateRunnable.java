/*
 * Posted for state 8: cancels any pending auto-hide, then returns the overlay to the ready view
 * with cover, play icon and 'more' button.
 */
package com.qihoo.ak.video.controller;

final class ResetStateRunnable implements Runnable {
    private PlayerControllerView controllerView;

    ResetStateRunnable(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void run() {
        controllerView.handler.removeCallbacks(controllerView.hideControllerRunnable);
        controllerView.showReadyState();
    }
}
