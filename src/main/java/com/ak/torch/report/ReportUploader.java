package com.ak.torch.report;

import com.ak.torch.base.config.SDKConfig;
import com.qihoo.ak.utils.ServerAddress;

/**
 * 上传一条崩溃日志
 */
final class ReportUploader {
    private final String json;

    ReportUploader(String json) {
        this.json = json;
    }

    final void upload() {
        HttpReporter.report(ServerAddress.of(SDKConfig.sCrashLogUrl), json, "crash_log", new ReportCallback());
    }
}
