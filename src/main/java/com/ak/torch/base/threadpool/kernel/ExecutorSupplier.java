package com.ak.torch.base.threadpool.kernel;

import java.util.concurrent.Executor;

/**
 * 按名称创建、取得线程池
 */
public interface ExecutorSupplier {
    void createExecutor(PoolExecutorInfo info);

    Executor forNamedThreadPool(String name);
}
