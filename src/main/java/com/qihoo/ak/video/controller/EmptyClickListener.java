/*
 * Click listener that does nothing; bindActionView attaches it to any view bound at position 3.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    private PlayerControllerView controllerView;

    EmptyClickListener(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(View v) {
    }
}
