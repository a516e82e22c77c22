/*
 * Thread created by NamedThreadFactory that runs its target and prints anything thrown instead of
 * letting it escape.
 */
package com.qihoo.ak.executor.pool;

import com.qihoo.ak.executor.ExecutorManager;

final class WorkerThread extends Thread {

    private NamedThreadFactory factory;

    //重写线程类
    WorkerThread(NamedThreadFactory factory, ThreadGroup group, Runnable target, String name) {
        // A stack size of 0 leaves the thread's stack size to the platform default.
        super(group, target, name, 0);
        this.factory = factory;
    }

    @Override
    public final void run() {
        try {
            super.run();
        } catch (Throwable t) {
            // The manager is fetched, and created if this is its first use, before the stack trace
            // is printed.
            ExecutorManager.getInstance();
            t.printStackTrace();
        }
    }
}
