/*
 * Keeps one NamedThreadPoolExecutor for each pool name, built from a PoolConfig with its time read
 * in milliseconds, and builds and stores a pool only when its name is not yet present.
 */
package com.qihoo.ak.executor.config;

import com.qihoo.ak.executor.pool.NamedThreadPoolExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolRegistry implements ExecutorRegistry {

    private Map<String, ThreadPoolExecutor> executors = new ConcurrentHashMap<>();

    public ThreadPoolRegistry() {
    }

    @Override
    public final boolean register(PoolConfig config) {

        // Holding the class lock makes the containsKey check and the put one step, so two
        // registrations of the same name cannot both create a pool, and every registry instance
        // shares this lock.
        synchronized (ThreadPoolRegistry.class) {
            try {
                // A duplicate name returns false and leaves the existing pool in place, and a null
                // name makes ConcurrentHashMap throw, which is caught and also returns false.
                if (!executors.containsKey(config.getName())) {
                    ThreadPoolExecutor ex = new NamedThreadPoolExecutor(config.getCorePoolSize(), config.getMaxPoolSize(), config.getKeepAliveTime(),
                            TimeUnit.MILLISECONDS, config.getQueue(), config.getThreadFactory());
                    // 允许核心线程闲置超时后销毁
                    ex.allowCoreThreadTimeOut(true);
                    // Core threads may time out as well, so after keepAliveTime idle the pool can
                    // shrink to zero threads.
                    executors.put(config.getName(), ex);
                    return true;
                }
            } catch (Throwable t) {
                return false;
            }

            return false;
        }
    }
}
