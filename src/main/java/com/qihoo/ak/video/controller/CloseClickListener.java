/*
 * Click handler that hides the end-of-play UI and restarts the controller's player; it does
 * nothing while no player is attached.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private RewardVideoPlayerController controller;

    CloseClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.getPlayer() != null) {
            controller.refreshUi(false);
            // Cleared so that a later close reports the early exit again.
            controller.finished = false;
            controller.getPlayer().restart();
        }
    }
}
