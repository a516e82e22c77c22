/*
 * Posted for state 4: shows only the play icon, hiding the cover, the 'more' button and every
 * bottom control, and cancels any pending auto-hide.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class ShowEndStateRunnable implements Runnable {
    private PlayerControllerView controllerView;

    ShowEndStateRunnable(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void run() {
        this.controllerView.handler.removeCallbacks(this.controllerView.hideControllerRunnable);
        // The play icon stays clickable, so a click starts the player through PlayClickListener;
        // the loading, lost and more-link views keep whatever visibility they had.
        this.controllerView.playIcon.setVisibility(View.VISIBLE);
        this.controllerView.moreButton.setVisibility(View.GONE);
        this.controllerView.coverImage.setVisibility(View.INVISIBLE);
        this.controllerView.pauseIcon.setVisibility(View.INVISIBLE);
        this.controllerView.lockIcon.setVisibility(View.INVISIBLE);
        this.controllerView.currentTimeText.setVisibility(View.INVISIBLE);
        this.controllerView.durationText.setVisibility(View.INVISIBLE);
        this.controllerView.progressBar.setVisibility(View.INVISIBLE);
    }
}
