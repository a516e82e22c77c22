/*
 * ThreadPoolExecutor that renames each worker before it runs a task. When debug logging is enabled
 * for the TORCH tag, it also logs each task's start and end and keeps a running count and total
 * duration. beforeExecute stores the start time in a thread-local on the worker. afterExecute, on
 * the same worker, reads and clears it, and terminated logs the average built from the two shared
 * counters.
 */
package com.qihoo.ak.executor.pool;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.ak.executor.config.CallerNamedTask;

import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public final class NamedThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Start time for each worker, set only while debug logging is enabled when the task begins.
     */
    private final ThreadLocal<Long> startTime = new ThreadLocal<>();
    private final Logger logger = Logger.getLogger("TORCH");
    private final AtomicLong taskCount = new AtomicLong();
    private final AtomicLong totalTime = new AtomicLong();

    public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
	protected final void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		// The first matching branch wins, and tasks of any other type keep the worker's current
		// name, which may be a name left by an earlier task because threads are reused.
		if (r instanceof CallerNamedTask) {
			// This hook runs on the worker itself, so Thread.currentThread() here is t, and the
			// prefix is added to t's own current name.
			t.setName("cr_by_" + Thread.currentThread().getName());
		} else if (r instanceof PrioritizedTask) {
			t.setName(((PrioritizedTask<?>) r).getThreadName());
		} else if (r instanceof NamedTask) {
			NamedTask task = (NamedTask) r;
			if (!TextUtils.isEmpty(task.getName())) {
				t.setName(task.getName());
			}
		}
		if (Log.isLoggable("TORCH", Log.DEBUG)) {
			logger.info(String.format(Locale.getDefault(), "Thread %s: start %s p: %s", t, r, t.getPriority()));
			startTime.set(System.currentTimeMillis());
		}
	}

    @Override
    protected final void afterExecute(Runnable r, Throwable t) {
        try {
            if (Log.isLoggable("TORCH", Log.DEBUG)) {
                // Elapsed milliseconds: a task that starts at 1000 and ends at 1250 adds 250 to
                // totalTime and 1 to taskCount.
                long l = System.currentTimeMillis() - this.startTime.get();
                this.taskCount.incrementAndGet();
                this.totalTime.addAndGet(l);
                this.logger.info(String.format(Locale.getDefault(), "Thread %s: end %s, time=%dms", Thread.currentThread(), r, l));
                // Clearing the value stops a reused worker from carrying one task's start time
                // into the next task.
                this.startTime.remove();
            }
        } finally {
            // Running this in finally makes sure the superclass hook runs even if logging throws.
            super.afterExecute(r, t);
        }
    }

    @Override
    protected final void terminated() {
        try {
            if (Log.isLoggable("TORCH", Log.DEBUG)) {
                // Integer average of the two counters, so a total of 750 over 3 tasks logs 250.
                logger.info(String.format(Locale.getDefault(), "Terminated: avg time=%dns", totalTime.get() / taskCount.get()));
            }
        } finally {
            super.terminated();
        }
    }
}
