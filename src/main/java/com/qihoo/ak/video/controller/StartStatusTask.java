/*
 * Main-thread runnable that shows the full video length as the countdown text, e.g. 15000 ms as
 * 15秒, and attaches the countdown view to the root layout.
 */
package com.qihoo.ak.video.controller;

import com.qihoo.ak.log.Logger2;

final class StartStatusTask implements Runnable {

    private RewardVideoPlayerController controller;

    StartStatusTask(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Logger2.w("RewardVideoPlayerController change2StartStatue  " + controller.player.getDuration() + "ms");
        controller.countdownView.showText(controller.player.getDuration() / 1000 + "秒");
        // Guarded because adding a view that already has a parent throws, and this task can run
        // more than once.
        if (controller.countdownView.getParent() == null) {
            controller.rootLayout.addView(controller.countdownView);
        }
    }
}
