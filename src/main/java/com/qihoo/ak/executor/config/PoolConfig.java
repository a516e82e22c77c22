/*
 * Mutable holder of the settings that ThreadPoolRegistry passes to the NamedThreadPoolExecutor
 * constructor. The defaults are 5 core threads, 30 maximum threads and a keep-alive of 1000. The
 * three fixed setters replace these with 0, Integer.MAX_VALUE and 60000. Queue and thread factory
 * stay null until they are set, and the registry uses the name as its map key.
 */
package com.qihoo.ak.executor.config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;

public final class PoolConfig {

    // Pool名称
    private String name;
    // 核心线程数
    private int corePoolSize = 5;
    // 最大线程数
    private int maxPoolSize = 30;
    // 最大存活时间
    private long keepAliveTime = 1000;
    // 阻塞队列
    private BlockingQueue<Runnable> queue;
    // 线程工厂
    private ThreadFactory threadFactory;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCorePoolSize() {
        return this.corePoolSize;
    }

    public final void setCorePoolSizeToZero() {
        // 设置核心池数量为0
        this.corePoolSize = 0;
    }

    public final int getMaxPoolSize() {
        return this.maxPoolSize;
    }

    public final void setMaxPoolSizeUnbounded() {
        // 设置最大线程数为 Integer.MAX_VALUE
        this.maxPoolSize = 2147483647;
    }

    public final long getKeepAliveTime() {
        return this.keepAliveTime;
    }

    /**
     * The registry reads keep-alive values in TimeUnit.MILLISECONDS, so 60000 is one minute and
     * the default of 1000 is one second.
     */
    public final void setKeepAliveOneMinute() {
        // 设置闲置线程存活时间为 1分钟，60*1000
        this.keepAliveTime = 60000;
    }

    public final BlockingQueue<Runnable> getQueue() {
        return this.queue;
    }

    /**
     * Queue and thread factory must both be set before register, because ThreadPoolExecutor throws
     * on a null queue or factory, and register turns that into a false result.
     */
    public final void setQueue(BlockingQueue<Runnable> queue) {
        this.queue = queue;
    }

    public final ThreadFactory getThreadFactory() {
        return this.threadFactory;
    }

    public final void setThreadFactory(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }
}
