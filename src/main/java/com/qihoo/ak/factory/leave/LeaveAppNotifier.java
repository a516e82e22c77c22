/*
 * Runnable posted by LeaveAppManager.notifyLeaveApp that calls whichever listener the manager
 * holds at run time.
 */
package com.qihoo.ak.factory.leave;

/**
 * 离开应用
 */

final class LeaveAppNotifier implements Runnable {
    private LeaveAppManager manager;

    LeaveAppNotifier(LeaveAppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.listener.onLeavedApp();
    }
}
