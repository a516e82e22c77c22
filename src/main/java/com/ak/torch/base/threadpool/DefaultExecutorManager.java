/*
 * Lazily created singleton that, on first construction, registers one named background pool with a
 * DefaultExecutorSupplier and then routes forBackground tasks to it by that name. The pool is
 * built inside a catch-all, so a build failure is silent and leaves the name unregistered. The
 * exception callback is only stored and handed back through getCatchCallBack for other code to
 * read.
 */
package com.ak.torch.base.threadpool;

import com.ak.torch.base.threadpool.base.DefaultThreadFactory;
import com.ak.torch.base.threadpool.base.OnExceptionCallBack;
import com.ak.torch.base.threadpool.kernel.DefaultExecutorSupplier;
import com.ak.torch.base.threadpool.kernel.ExecutorSupplier;
import com.ak.torch.base.threadpool.kernel.PoolExecutorInfo;
import com.ak.torch.base.threadpool.kernel.PriorityRunnable;

import java.util.concurrent.SynchronousQueue;

/**
 * 默认线程池管理类
 *
 */
public class DefaultExecutorManager {


    private static final String EXECUTOR_BACKGROUND = "executor_background_lib";//后台线程池名称

    private static DefaultExecutorManager mInstance;
    private DefaultBuilder mBuilder;
    private OnExceptionCallBack mOnExceptionCallBack;
    /**
     * Field initializers run before the constructor body, so the supplier exists when initExecutor
     * registers the pool into it.
     */
    private ExecutorSupplier mSupplier = new DefaultExecutorSupplier();

    public static DefaultExecutorManager getInstance() {
        if (mInstance == null) {
            synchronized (DefaultExecutorManager.class) {
                if (mInstance == null) {
                    mInstance = new DefaultExecutorManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 默认初始化未申明的线程池
     */
    private DefaultExecutorManager() {
        initExecutor();
    }

    /**
     * 初始化线程池
     */
    private void initExecutor() {
        mBuilder = new DefaultBuilder();
        mBuilder.build();
    }

    /**
     * Looks the pool up by name on every call and depends on the constructor having registered
     * EXECUTOR_BACKGROUND.
     */
    public void forBackground(PriorityRunnable runnable) {
        mSupplier.forNamedThreadPool(EXECUTOR_BACKGROUND).execute(runnable);
    }

    public void setOnExceptionCallBack(OnExceptionCallBack callBack) {
        mOnExceptionCallBack = callBack;
    }

    public OnExceptionCallBack getCatchCallBack() {
        return mOnExceptionCallBack;
    }

    public ExecutorSupplier getSupplier() {
        return mSupplier;
    }

    /**
     * 内部建造者
     */
    class DefaultBuilder {

        private DefaultBuilder() {
        }

        public void build() {
            try {
                buildBackgroundExecutor();
            } catch (Throwable ignored) {
            }
        }

        //后台线程
        private void buildBackgroundExecutor() {
            PoolExecutorInfo info = new PoolExecutorInfo();
            info.setName(EXECUTOR_BACKGROUND);
            // Zero core threads, an effectively unbounded maximum and a SynchronousQueue, which
            // holds no tasks, mean each task goes straight to an idle thread or a newly created
            // one, and idle threads end after the keep-alive time.
            info.setCoreSize(0);
            info.setMaxSize(Integer.MAX_VALUE);
            info.setKeepAliveTime(60 * 1000);
            info.setFactory(new DefaultThreadFactory());
            info.setWorkQueue(new SynchronousQueue<Runnable>());
            mSupplier.createExecutor(info);
        }
    }

}
