package com.ak.torch.base.task;

import com.ak.torch.base.io.AkRecyleUtils;
import com.ak.torch.base.log.AkLogUtils;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 进程间文件锁
 */
public final class ProcessLocker {
    private final String path;
    private RandomAccessFile file;
    private FileChannel channel;
    private FileLock lock;

    public ProcessLocker(String path) {
        this.path = path;
    }

    /**
     * @return 是否拿到锁（被其他进程持有时返回 false）
     */
    public boolean lock() {
        try {
            file = new RandomAccessFile(path, "rw");
            channel = file.getChannel();
            lock = channel.tryLock();
            if (lock != null) {
                return true;
            }
        } catch (Throwable throwable) {
            AkLogUtils.dev(throwable);
        }
        unlock();
        return false;
    }

    public void unlock() {
        try {
            if (lock != null) {
                lock.release();
            }
        } catch (Throwable throwable) {
            AkLogUtils.dev(throwable);
        }
        lock = null;
        AkRecyleUtils.close(channel, file);
        channel = null;
        file = null;
    }
}
