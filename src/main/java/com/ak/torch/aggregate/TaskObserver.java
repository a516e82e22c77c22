package com.ak.torch.aggregate;

/**
 * 一个优先级分组（聚合任务）的结果
 */
interface TaskObserver<T> {
    void onTaskResult(TaskResult<T> result);
}
