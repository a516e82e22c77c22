/*
 * Turns system broadcasts into bus events. One process-wide receiver listens for connectivity
 * changes and package additions. Each broadcast it accepts marks this bus pending and queues a
 * ReceiveTask that posts the intent. Per-action maps of intervals and next allowed times throttle
 * how often each action is accepted. The bus only dispatches after markPending, so the receiver's
 * markPending call is what lets the later post from ReceiveTask reach subscribers.
 */
package com.qihoo.ak.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.TimeUtils;
import com.qihoo.ak.utils.observer.EventBus;

import java.util.HashMap;
import java.util.Map;

public final class ConnectivityMonitor extends EventBus {
    public static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private static ConnectivityReceiver receiver;
    private static final Object LOCK = new Object();
    private static ConnectivityMonitor instance = null;
    /**
     * Per-action interval that is added to the receive time to give the next allowed time;
     * registerFilter sets it to -1, and nothing shown changes it.
     */
    private Map<String, Long> intervals;
    private Map<String, Long> nextAllowedTimes;

    public static ConnectivityMonitor getInstance() {
        // Double-checked creation: the unlocked check avoids taking the lock after the first call,
        // and the locked check stops two threads from each building an instance.
        if (instance == null) {
            synchronized(LOCK) {
                if (instance == null) {
                    instance = new ConnectivityMonitor();
                }
            }
        }

        return instance;
    }

    private ConnectivityMonitor() {
        // The receiver is static and created only once; any later construction reuses it.
        if (receiver == null) {
            receiver = new ConnectivityReceiver((byte)0);
        }

        this.intervals = new HashMap();
        this.nextAllowedTimes = new HashMap();
        this.addAction(CONNECTIVITY_ACTION);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package-added broadcasts carry a package: data URI, so the filter needs this scheme to
        // match them.
        intentFilter.addDataScheme("package");
        this.registerFilter(intentFilter);
    }

    public final void addAction(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        this.registerFilter(intentFilter);
    }

    private void registerFilter(IntentFilter filter) {
        // Only the filter's first action is used as the key. Registering an action again resets
        // its interval to -1 and its next allowed time to now.
        this.intervals.put(filter.getAction(0), -1L);
        this.nextAllowedTimes.put(filter.getAction(0), TimeUtils.getCurrentTime());
        AppContext.registerReceiver2(receiver, filter);
    }

    final class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityReceiver() {
            super();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        Long nextAllowedTime = (Long)ConnectivityMonitor.this.nextAllowedTimes.get(action);
                        // Example with interval -1: the action is registered at time 1000. A
                        // broadcast at 1000 is dropped because it is not strictly later. One at
                        // 1005 is accepted and sets the next allowed time to 1004, so every later
                        // broadcast passes too. A missing map entry would fail on unboxing and be
                        // logged by the catch below.
                        if (TimeUtils.getCurrentTime() > nextAllowedTime) {
                            // Set before the task is queued, so the post made by ReceiveTask finds
                            // the bus pending.
                            ConnectivityMonitor.this.markPending();
                            ConnectivityMonitor.this.nextAllowedTimes.put(action, TimeUtils.getCurrentTime() + (Long)ConnectivityMonitor.this.intervals.get(action));
                            TaskExecutor.execute(new ReceiveTask(this, "onreceiver", intent));
                        }
                    }
                }
            } catch (Throwable e) {
                Logger2.devError(e);
            }

        }

        ConnectivityReceiver(byte unused) {
            this();
        }
    }
}
