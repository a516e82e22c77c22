package com.ak.torch.base.task;

/**
 * 由 AkTaskService 调度的任务：延迟 delay 后执行，之后每隔 interval 再执行，共 mCount 次
 */
public abstract class AkTask {
    protected int mCount = 1;
    private long mIntervalTime;
    private long mDelayTime;

    public void setIntervalTime(long intervalTime) {
        this.mIntervalTime = intervalTime;
    }

    public void setDelayTime(long delayTime) {
        this.mDelayTime = delayTime;
    }

    long getIntervalTime() {
        return mIntervalTime;
    }

    long getDelayTime() {
        return mDelayTime;
    }

    protected abstract void hookRun();
}
