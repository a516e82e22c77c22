package com.ak.torch.base.net;

import com.ak.torch.base.threadpool.DefaultExecutorManager;
import com.ak.torch.base.threadpool.kernel.PriorityRunnable;

/**
 * http 请求在后台线程池执行
 */
public final class AkHttpQueue {
    private static final AkHttpQueue INSTANCE = new AkHttpQueue();

    private AkHttpQueue() {
    }

    public static AkHttpQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(Runnable request) {
        DefaultExecutorManager.getInstance().forBackground(new PriorityRunnable(request));
    }
}
