package com.ak.torch.base.threadpool.kernel;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultExecutorSupplier implements ExecutorSupplier {
    private final ConcurrentHashMap<String, ThreadPoolExecutor> executors = new ConcurrentHashMap<>();

    @Override
    public void createExecutor(PoolExecutorInfo info) {
        executors.put(info.getName(), new ThreadPoolExecutor(info.getCoreSize(), info.getMaxSize(),
                info.getKeepAliveTime(), TimeUnit.MILLISECONDS, info.getWorkQueue(), info.getFactory()));
    }

    @Override
    public Executor forNamedThreadPool(String name) {
        return executors.get(name);
    }
}
