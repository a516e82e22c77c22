/*
 * Forwards clicks on the lock icon, bound at position 6, to onLockClick, which flips the icon's
 * selected state and the locked flag.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class LockClickListener implements View.OnClickListener {
    private PlayerControllerView controllerView;

    LockClickListener(PlayerControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(View v) {
        this.controllerView.onLockClick();
    }
}
