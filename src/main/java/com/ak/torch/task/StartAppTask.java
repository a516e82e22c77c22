package com.ak.torch.task;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.task.AkTaskService;
import com.ak.torch.base.task.SingleProcessInvokeTask;
import com.ak.torch.core.manager.AkSystem;

/**
 * 每天一次：上报应用启动（打点类型 100，只带设备信息）
 */
public final class StartAppTask extends SingleProcessInvokeTask {
    private static final int MARK_START_APP = 100;

    private StartAppTask() {
        super("start_app", 24 * 60 * 60 * 1000L);
    }

    public static void schedule() {
        AkTaskService.getInstance().register(new StartAppTask());
    }

    @Override
    protected final void singleRun() {
        AkSystem.getMarkPointService().createMark(MARK_START_APP).send();
    }

    @Override
    protected final String getDir() {
        return SDKPath.getSingleProcessDir();
    }
}
