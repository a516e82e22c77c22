package com.qihoo.ak.executor;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.ak.executor.pool.NamedThreadFactory;
import com.qihoo.ak.executor.pool.NamedThreadPoolExecutor;
import com.qihoo.ak.log.Logger2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务执行：按需创建线程的线程池（与 {@link ExecutorManager} 注册的后台池配置相同），以及主线程执行
 */
public final class TaskExecutor {
    private static final ThreadPoolExecutor executor = new NamedThreadPoolExecutor(0, Integer.MAX_VALUE,
            60000L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory());
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 后台执行，异常记录日志
     */
    public static void execute(Callable<?> task) {
        executor.execute(new CallTask(task));
    }

    /**
     * 后台执行，返回结果
     */
    public static <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    /**
     * 主线程执行，当前即主线程时直接执行
     */
    public static void runOnUiThread(Callable<Object> task) {
        CallTask callTask = new CallTask(task);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callTask.run();
        } else {
            mainHandler.post(callTask);
        }
    }

    static final class CallTask implements Runnable {
        private final Callable<?> task;

        CallTask(Callable<?> task) {
            this.task = task;
        }

        @Override
        public final void run() {
            try {
                task.call();
            } catch (Throwable e) {
                Logger2.e2(e);
            }
        }
    }
}
