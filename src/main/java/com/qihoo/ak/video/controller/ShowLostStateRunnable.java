/*
 * Posted for state -1: shows the lost-video text over the cover and hides the loading text, play
 * column, pause icon and bottom bar.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class ShowLostStateRunnable implements Runnable {
    private PlayerControllerView controllerView;

    ShowLostStateRunnable(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void run() {
        // Unlike the ready view, no play icon is offered here, and the top-right more link keeps
        // its current visibility because it is not touched.
        controllerView.lostText.setVisibility(View.VISIBLE);
        controllerView.loadingText.setVisibility(View.INVISIBLE);
        controllerView.playIcon.setVisibility(View.INVISIBLE);
        controllerView.moreButton.setVisibility(View.GONE);
        controllerView.coverImage.setVisibility(View.VISIBLE);
        controllerView.pauseIcon.setVisibility(View.INVISIBLE);
        controllerView.lockIcon.setVisibility(View.INVISIBLE);
        controllerView.currentTimeText.setVisibility(View.INVISIBLE);
        controllerView.durationText.setVisibility(View.INVISIBLE);
        controllerView.progressBar.setVisibility(View.INVISIBLE);
    }
}
