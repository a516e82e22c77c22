package com.ak.torch.base.threadpool.task;

import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 在主线程执行的任务，完成后在同一线程执行 continueWith 的后续
 */
public final class Task<T> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Object lock = new Object();
    private boolean completed;
    private T result;
    private List<Runnable> continuations = new ArrayList<>();

    private Task() {
    }

    public static Task<Void> callonUIThread(final Runnable runnable) {
        return callonUIThread(new Callable<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }
        });
    }

    public static <T> Task<T> callonUIThread(final Callable<T> callable) {
        final Task<T> task = new Task<>();
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                T value = null;
                try {
                    value = callable.call();
                } catch (Throwable throwable) {
                    AkLogUtils.error(throwable);
                }
                task.complete(value);
            }
        });
        return task;
    }

    public <R> Task<R> continueWith(final TaskCallable<T, R> callable) {
        final Task<R> next = new Task<>();
        Runnable continuation = new Runnable() {
            @Override
            public void run() {
                R value = null;
                try {
                    value = callable.then(Task.this);
                } catch (Throwable throwable) {
                    AkLogUtils.error(throwable);
                }
                next.complete(value);
            }
        };
        synchronized (lock) {
            if (!completed) {
                continuations.add(continuation);
                return next;
            }
        }
        continuation.run();
        return next;
    }

    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    private void complete(T value) {
        List<Runnable> pending;
        synchronized (lock) {
            result = value;
            completed = true;
            pending = continuations;
            continuations = new ArrayList<>();
        }
        for (Runnable continuation : pending) {
            continuation.run();
        }
    }
}
