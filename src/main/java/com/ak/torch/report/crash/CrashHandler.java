package com.ak.torch.report.crash;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.base.util.AkJSONUtil;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.report.DeviceInfoJson;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：堆栈涉及 Torch 时记一条崩溃日志（设备信息 + 堆栈）到 SDKPath.getCrashLogDir()，再交给原来的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            if (stack.toString().contains("com.ak.torch")) {
                record(thread, stack.toString());
            }
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void record(Thread thread, String stack) throws Exception {
        DeviceInfoJson json = new DeviceInfoJson();
        json.fillDeviceInfo();
        AkJSONUtil.safePut(json, "thread", thread.getName());
        AkJSONUtil.safePut(json, "crash", stack);
        long time = AkTimeUtils.getCurrentTimeMillis();
        AkFileUtils.writeStringToFile(new File(SDKPath.getCrashLogDir() + "crash_" + time + ".log"), json.toString());
    }
}
