/*
 * Callable that carries a thread name and an integer priority, with call returning null.
 * NamedThreadPoolExecutor uses getThreadName to name the worker, and compareTo orders tasks by
 * ascending priority.
 */
package com.qihoo.ak.executor.pool;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;

public class PrioritizedTask<T> implements Comparable, Callable<T> {

    private String name;
    private int priority;

    public PrioritizedTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final String getThreadName() {
        // A null or empty name falls back to "cr_by_" followed by the name of the calling thread.
        if (TextUtils.isEmpty(name)) {
            return "cr_by_" + Thread.currentThread().getName();
        } else {
            return name;
        }
    }

    @Override
    public int compareTo(Object another) {
        PrioritizedTask<?> task = (PrioritizedTask<?>) another;
        // Priority 2 compared with 5 gives -3, so 2 sorts first, and comparing with anything other
        // than a PrioritizedTask throws ClassCastException.
        return this.priority - task.priority;
    }

    @Override
    public T call() throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        return null;
    }
}
