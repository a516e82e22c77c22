/*
 * Singleton that keeps one leave-app listener, starting with a no-op default. It dispatches each
 * notification to that listener on the main thread through LeaveAppNotifier.
 */
package com.qihoo.ak.factory.leave;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;

/**
 * 离开应用管理器
 */

public enum LeaveAppManager {
    INSTANCE;

    LeaveAppListener listener;

    LeaveAppManager() {
        this.listener = new DefaultLeaveAppListener();
    }

    /**
     * 设置监听器，默认为空监听
     * @param leaveAppListener listener
     */
    public final void setLeaveAppListener(LeaveAppListener leaveAppListener) {
        // Null is ignored, so the previous listener stays in place and listener remains non-null.
        if (leaveAppListener == null) {
            return;
        }

        Logger2.w("setLeaveAppListener");
        listener = leaveAppListener;
    }

    /***
     * 通知告知业主跳出应用
     */
    public final void notifyLeaveApp() {
        // The listener is looked up when the posted task runs, not at this call.
        AppContext.runOnMainThread(new LeaveAppNotifier(this));
    }
}
