/*
 * Periodically uploads stored crash log files and deletes each one after its upload. registerTask
 * hands one instance to AkTaskService. singleRun then needs a network connection, lists the
 * crash-log directory through CrashLogFilter, and sends each file's text through ReportUploader.
 */
package com.ak.torch.report;

import com.ak.torch.base.config.ConfCache;
import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.base.task.AkTaskService;
import com.ak.torch.base.task.SingleProcessInvokeTask;
import com.ak.torch.base.util.NetWorkUtils;
import com.lucan.ajtools.annotations.AJDebug;

import java.io.File;
import java.io.IOException;

public final class CrashLogUploadTask extends SingleProcessInvokeTask {
    @AJDebug
    private CrashLogUploadTask() {
        // Passes the collector name and 3,600,000 ms (one hour) to the base task; the interval set
        // below repeats that value, and a delay of 30,000 ms is added.
        super("device_collector", 3600000L);
        mCount = Integer.MAX_VALUE;
        setIntervalTime(3600000L);
        setDelayTime(30000L);
    }

    public static void registerTask() {
        AkTaskService.getInstance().register(new CrashLogUploadTask());
    }

    /**
     * 需要执行的任务
     */
    @Override
    public final void singleRun() {
        if (!NetWorkUtils.isNetworkConnected()) {
            return;
        }
        if (ConfCache.isCanUpload()) {
            ConfCache.updateLastUploadTime();
        }
        //拿到文件夹里面日志
        File[] logFiles = new File(SDKPath.getCrashLogDir())
                .listFiles(new CrashLogFilter(this));
        if (logFiles != null && logFiles.length > 0) {
            String jsonStr;
            for (File logFile : logFiles) {
                try {
                    jsonStr = AkFileUtils.readStringFromFile(logFile);
                    ReportUploader uploader = new ReportUploader(jsonStr);
                    uploader.upload();
                    // Delete runs only after reading and upload() return normally; an IOException
                    // from either skips it, so that file stays in the directory for a later pass.
                    AkFileUtils.delete(logFile);
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public final String getDir() {
        return SDKPath.getSingleProcessDir();
    }
}
