package com.ak.torch.base.threadpool.kernel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池参数
 */
public class PoolExecutorInfo {
    private String name;
    private int coreSize;
    private int maxSize;
    private long keepAliveTime;
    private ThreadFactory factory;
    private BlockingQueue<Runnable> workQueue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoreSize() {
        return coreSize;
    }

    public void setCoreSize(int coreSize) {
        this.coreSize = coreSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 毫秒
     */
    public long getKeepAliveTime() {
        return keepAliveTime;
    }

    public void setKeepAliveTime(long keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public ThreadFactory getFactory() {
        return factory;
    }

    public void setFactory(ThreadFactory factory) {
        this.factory = factory;
    }

    public BlockingQueue<Runnable> getWorkQueue() {
        return workQueue;
    }

    public void setWorkQueue(BlockingQueue<Runnable> workQueue) {
        this.workQueue = workQueue;
    }
}
