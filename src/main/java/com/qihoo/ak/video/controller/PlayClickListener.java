/*
 * Forwards clicks on the play icon, bound at position 1, to onPlayClick, which starts the player
 * from the base view.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private PlayerControllerView controllerView;

    PlayClickListener(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(View v) {
        this.controllerView.onPlayClick();
    }
}
