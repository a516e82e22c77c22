/*
 * Queued task that reports an ad click through the listener's onLocationChanged, passing the
 * clicked view and the down point PlayerTouchListener last stored; without a listener it does
 * nothing.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

import com.qihoo.ak.executor.pool.PrioritizedTask;

final class PrepareTask extends PrioritizedTask {

    private PrepareClickListener owner;
    private View v;

    PrepareTask(PrepareClickListener owner, String name, View view) {
        super(name, 99);
        this.owner = owner;
        this.v = view;
    }

    @Override
    public final Object call() {
        // 广告点击回调
        if (owner.controller.hasCallback()) {
            owner.controller.listener.onLocationChanged(v, owner.controller.downPoint);
        }
        return null;
    }
}
