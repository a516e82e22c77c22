package com.ak.torch.report;

import java.io.File;
import java.io.FileFilter;

/**
 * 崩溃日志目录中待上传的日志文件
 */
final class CrashLogFilter implements FileFilter {
    private final CrashLogUploadTask task;

    CrashLogFilter(CrashLogUploadTask task) {
        this.task = task;
    }

    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".log");
    }
}
