/*
 * Creates worker threads as WorkerThread instances in one thread group, each non-daemon, at normal
 * priority and numbered in sequence. A static counter gives each factory its own pool number when
 * it is constructed. A per-factory counter numbers its threads, so the second thread of the first
 * factory carries pool number 1 and thread number 2 in its name.
 */
package com.qihoo.ak.executor.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    // 定义了原子性的Integer数字，在这里对线程池计数
    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    // 线程数量
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    // 唯一线程组
    private final ThreadGroup group;
    private final String namePrefix;

    public NamedThreadFactory() {
        // SecurityManager根据不同的情况，返回不同的 ThreadGroup
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup(); //如果线程管理没有定义 线程组就取当前执行线程的线程组
        namePrefix = "aksdk-pool-" + poolNumber.getAndIncrement() + "-thread-"; //获取线程池编号
    }

    @Override
    public final Thread newThread(Runnable r) {
        //重新定义线程，通过线程组创建
        WorkerThread t = new WorkerThread(this, group, r, namePrefix + threadNumber.getAndIncrement());
        // A new Thread inherits daemon status and priority from the thread that creates it, so
        // both are reset here to keep workers independent of the submitter's settings.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
