/*
 * Background task that calls the controller listener's onPlay, and does nothing when no listener
 * is bound; show queues it once, at its very end.
 */
package com.qihoo.ak.video.controller;

import com.qihoo.ak.executor.pool.PrioritizedTask;

final class CallbackTask extends PrioritizedTask {

    private RewardVideoPlayerController controller;

    CallbackTask(RewardVideoPlayerController controller, String name) {
        super(name, 99);
        this.controller = controller;
    }

    @Override
    public final Object call() {
        if (controller.hasCallback()) {
            controller.listener.onPlay();
        }
        return null;
    }
}
