package com.ak.torch.task;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.base.task.AkTaskService;
import com.ak.torch.base.task.SingleProcessInvokeTask;
import com.ak.torch.base.util.AkTimeUtils;

import java.io.File;

/**
 * 每天一次：删除缓存目录中 7 天未更新的文件
 */
public final class CacheCleanTask extends SingleProcessInvokeTask {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long EXPIRE = 7 * DAY;

    private CacheCleanTask() {
        super("cache_clean", DAY);
    }

    public static void schedule() {
        AkTaskService.getInstance().register(new CacheCleanTask());
    }

    @Override
    protected final void singleRun() {
        long now = AkTimeUtils.getCurrentTimeMillis();
        for (String dir : new String[]{SDKPath.getNormalCacheDir(), SDKPath.getAdBeanCacheDir()}) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (now - file.lastModified() > EXPIRE) {
                    AkFileUtils.delete(file);
                }
            }
        }
    }

    @Override
    protected final String getDir() {
        return SDKPath.getSingleProcessDir();
    }
}
