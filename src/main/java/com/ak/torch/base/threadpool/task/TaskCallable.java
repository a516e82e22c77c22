package com.ak.torch.base.threadpool.task;

/**
 * 任务完成后的后续
 */
public interface TaskCallable<T, R> {
    R then(Task<T> task);
}
