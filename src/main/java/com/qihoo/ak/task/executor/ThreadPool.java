package com.qihoo.ak.task.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 主线程执行器：任务投递到主线程的 Looper
 */
public final class ThreadPool {
    private static final Executor MAIN_EXECUTOR = new MainThreadExecutor();

    public static Executor getExecutor() {
        return MAIN_EXECUTOR;
    }

    static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            handler.post(command);
        }
    }
}
