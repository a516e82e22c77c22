/*
 * No-op listener that LeaveAppManager uses until the host registers its own.
 */
package com.qihoo.ak.factory.leave;

/**
 * 默认的监听器
 */

public final class DefaultLeaveAppListener implements LeaveAppListener {
    @Override
    public final void onLeavedApp() {
    }
}
