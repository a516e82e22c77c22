/*
 * Main-thread step of PlayerControllerView.updateProgress: writes one captured playback position
 * into the current-time label and the progress bar.
 */
package com.qihoo.ak.video.controller;

import android.content.Context;

final class ProgressUpdateRunnable implements Runnable {
    private PlayerControllerView controllerView;
    private int position;

    ProgressUpdateRunnable(PlayerControllerView controllerView, int pPosition) {
        this.controllerView = controllerView;
        this.position = pPosition;
    }

    @Override
    public final void run() {
        // Skips the update once the weak context reference is empty; otherwise a position of 5000
        // shows 00:05 and moves the bar to 5000.
        Context mContext = controllerView.contextRef2 != null ? controllerView.contextRef2.get() : null;
        if (mContext != null) {
            controllerView.currentTimeText.setText(PlayerControllerView.formatTime(this.position));
            controllerView.progressBar.setProgress(this.position);
        }
    }
}
