/*
 * Prioritized task that RewardVideoPreloader submits when constructed. It keeps a reference to the
 * preloader, and call returns null without doing any other work.
 */
package com.qihoo.ak.preload;

import com.qihoo.ak.executor.pool.PrioritizedTask;

final class RewardVideoCleanTask extends PrioritizedTask {
    private RewardVideoPreloader owner;

    RewardVideoCleanTask(RewardVideoPreloader rewardVideoPreloader, String name) {
        super(name, 99);
        this.owner = rewardVideoPreloader;
    }

    @Override
    public final Object call() {
        return null;
    }
}
