package com.ak.torch.base.task;

import com.ak.torch.base.log.AkLogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 后台定时任务调度
 */
public final class AkTaskService {
    private static final AkTaskService INSTANCE = new AkTaskService();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "torch_task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private AkTaskService() {
    }

    public static AkTaskService getInstance() {
        return INSTANCE;
    }

    public void register(AkTask task) {
        schedule(task, task.getDelayTime());
    }

    private void schedule(final AkTask task, long delay) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                task.mCount--;
                try {
                    task.hookRun();
                } catch (Throwable throwable) {
                    AkLogUtils.error(throwable);
                }
                if (task.mCount > 0 && task.getIntervalTime() > 0) {
                    schedule(task, task.getIntervalTime());
                }
            }
        }, Math.max(delay, 0), TimeUnit.MILLISECONDS);
    }
}
