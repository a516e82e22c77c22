package com.ak.torch.base.threadpool.base;

/**
 * 线程池任务抛出的异常
 */
public interface OnExceptionCallBack {
    void onException(Throwable throwable);
}
