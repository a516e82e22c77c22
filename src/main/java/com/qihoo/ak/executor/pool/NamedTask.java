/*
 * Runnable base whose name NamedThreadPoolExecutor gives to the worker thread before the task
 * runs, while run itself does nothing.
 */
package com.qihoo.ak.executor.pool;

import android.text.TextUtils;

public class NamedTask implements Runnable {

    private String name;

    /**
     * A null or empty name leaves the field null, so the executor keeps the worker's current name;
     * otherwise "load" is wrapped in the fixed prefix and the "-thread" suffix.
     */
    public NamedTask(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = "aksdk-" + name + "-thread";
        }
    }

    public final String getName() {
        return name;
    }

    @Override
    public void run() {
    }
}
