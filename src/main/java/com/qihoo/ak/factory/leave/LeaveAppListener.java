/*
 * Host callback for leaving the app; LeaveAppManager delivers it on the main thread.
 */
package com.qihoo.ak.factory.leave;

/**
 * 离开应用监听器
 */

public interface LeaveAppListener {
    void onLeavedApp();
}
