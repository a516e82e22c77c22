package com.ak.torch.base.threadpool.kernel;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.DefaultExecutorManager;
import com.ak.torch.base.threadpool.base.OnExceptionCallBack;

/**
 * 线程池任务：异常交给 DefaultExecutorManager 的异常回调
 */
public class PriorityRunnable implements Runnable {
    private final Runnable runnable;

    public PriorityRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            OnExceptionCallBack callBack = DefaultExecutorManager.getInstance().getCatchCallBack();
            if (callBack != null) {
                callBack.onException(throwable);
            } else {
                AkLogUtils.error(throwable);
            }
        }
    }
}
