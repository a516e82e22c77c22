/*
 * Creates one process-wide manager on first use, and building it registers a single background
 * pool named "executor_background_lib" in a ThreadPoolRegistry. The pool starts with no threads
 * and may grow without a thread limit. Idle threads end after one minute, each task goes straight
 * to a thread through a SynchronousQueue, and threads are named by NamedThreadFactory.
 */
package com.qihoo.ak.executor;

import com.qihoo.ak.executor.config.ExecutorRegistry;
import com.qihoo.ak.executor.config.PoolConfig;
import com.qihoo.ak.executor.config.ThreadPoolRegistry;
import com.qihoo.ak.executor.pool.NamedThreadFactory;

import java.util.concurrent.SynchronousQueue;

/**
 * 后台线程池管理，创建时注册后台线程池
 */
public class ExecutorManager {

    private static ExecutorManager instance;
    /**
     * Field initializers run before the constructor body, so the registry already exists when
     * initialize reaches it through the outer reference.
     */
    private ExecutorRegistry registry = new ThreadPoolRegistry();
    private Initializer initializer = new Initializer();

    private ExecutorManager() {
        initializer.initialize();
    }

    public static ExecutorManager getInstance() {
        // The first check skips the lock once an instance exists, and the second check, made under
        // the class lock, stops two racing callers from both constructing a manager.
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    final class Initializer {

        private ExecutorManager outer = ExecutorManager.this;

        public final void initialize() {

            try {
                PoolConfig config = new PoolConfig();
                config.setName("executor_background_lib");
                // A SynchronousQueue stores no tasks and the maximum is unbounded, so each submit
                // that finds no idle thread starts a new thread instead of queueing.
                config.setCorePoolSizeToZero();
                config.setMaxPoolSizeUnbounded();
                config.setKeepAliveOneMinute();
                config.setThreadFactory(new NamedThreadFactory());
                //SynchronousQueue 直接执行线程
                config.setQueue(new SynchronousQueue());

                // Any failure while building the config or registering is caught here, so
                // initialize never propagates an error into the constructor.
                outer.registry.register(config);
            } catch (Throwable e) {
                // do nothing here
            }
        }
    }
}
