package com.ak.torch.base.threadpool.base;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂：命名 torch_pool_n 的后台线程
 */
public class DefaultThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "torch_pool_" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
