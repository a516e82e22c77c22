/*
 * Contract for turning a PoolConfig into a registered pool, where register reports whether a new
 * pool was added.
 */
package com.qihoo.ak.executor.config;

public interface ExecutorRegistry {
    /**
     * 按配置注册线程池，注册成功返回true
     */
    boolean register(PoolConfig config);
}
