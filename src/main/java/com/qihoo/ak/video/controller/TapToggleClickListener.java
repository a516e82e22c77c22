/*
 * Forwards clicks on the player view, set by bindTapListener, to onTapToggle, which flips control
 * visibility only while the video is playing.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class TapToggleClickListener implements View.OnClickListener {
    private PlayerControllerView controllerView;

    TapToggleClickListener(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(View v) {
        this.controllerView.onTapToggle();
    }
}
