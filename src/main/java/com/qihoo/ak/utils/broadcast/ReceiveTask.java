/*
 * Background task queued by the connectivity receiver; when it runs, it posts the broadcast intent
 * to the monitor singleton as an event keyed by the intent's action.
 */
package com.qihoo.ak.utils.broadcast;

import android.content.Intent;

import com.qihoo.ak.executor.pool.PrioritizedTask;
import com.qihoo.ak.utils.observer.Event;

final class ReceiveTask extends PrioritizedTask {
    private Intent intent;
    private ConnectivityMonitor.ConnectivityReceiver receiver;

    ReceiveTask(ConnectivityMonitor.ConnectivityReceiver receiver, String taskId, Intent intent) {
        super(taskId, 1);
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final Object call() {
        // The sender is the intent and the key is its action, so subscribers filter on action
        // strings.
        ConnectivityMonitor.getInstance().post(new Event(this.intent, this.intent.getAction()));
        return null;
    }
}
