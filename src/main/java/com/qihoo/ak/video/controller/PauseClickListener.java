/*
 * Forwards clicks on the pause icon, bound at position 2, to onPauseClick, which pauses the player
 * from the base view.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
    private PlayerControllerView controllerView;

    PauseClickListener(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(View v) {
        this.controllerView.onPauseClick();
    }
}
