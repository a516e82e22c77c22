/*
 * Initializes the ad source for a reward request if it is not initialized yet; this is the first
 * step that request() runs.
 */
package com.ak.torch.plaksdk.c;

import java.util.concurrent.Callable;

final class RewardInitTask implements Callable {
    private RewardAdRequester requester;

    RewardInitTask(RewardAdRequester requester) {
        this.requester = requester;
    }


    @Override
    public Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}
