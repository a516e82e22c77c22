/*
 * Runnable that makes the countdown view unclickable again; updateProgress posts it on every
 * progress change.
 */
package com.qihoo.ak.video.controller;

final class DisableClickTask implements Runnable {

    private RewardVideoPlayerController controller;

    DisableClickTask(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.countdownView.setClickable(false);
    }
}
