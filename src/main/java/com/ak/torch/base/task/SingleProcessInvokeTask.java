/*
 * Runs singleRun at most once per block milliseconds, using two files under getDir: one holds the
 * time of the last run, and the other is held by a ProcessLocker while that time is read and
 * rewritten. hookRun calls isOverTime, which writes the current time and returns true when reset
 * is set, when no time is stored, or when more than block has passed. getDir is called from the
 * constructor, so subclasses must answer it before their own fields are initialised.
 */
package com.ak.torch.base.task;

import android.text.TextUtils;

import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkTimeUtils;

import java.io.File;

public abstract class SingleProcessInvokeTask extends AkTask {
	private String name;
	private long block;
	private boolean reset;
	private File file;
	private File lock_file;

	public SingleProcessInvokeTask(String name, long block) {
		this(name, block, false);
	}

	public SingleProcessInvokeTask(String name, long block, boolean reset) {
		this.name = name;
		this.block = block;
		this.reset = reset;
		if (TextUtils.isEmpty(name))
			return;
		try {
			file = new File(getPath());
			AkFileUtils.createFileIfNecessary(file);

			lock_file = new File(getPath() + "_locker");
			AkFileUtils.createFileIfNecessary(lock_file);

		} catch (Throwable e) {
		}
	}

	@Override
	protected void hookRun() {

		if (!isOverTime()) {
			AkLogUtils.debug("singleRun OverTime False:" + name);
			return;
		}

		AkLogUtils.debug("singleRun OverTime True:" + name);

		singleRun();

	}

	private String getPath() {
		return getDir() + name;
	}

	protected boolean isOverTime() {
		synchronized (this) {
			// The synchronized block keeps threads using this instance apart, while the locker on
			// the lock file covers access from other processes.
			ProcessLocker locker = new ProcessLocker(lock_file.getPath());
			boolean isLock = false;
			try {
				isLock = locker.lock();
				if (isLock)
					try {
						long timeCurrent = AkTimeUtils.getCurrentTimeMillis();
						if (reset) {
							AkFileUtils.writeStringToFile(file, String.valueOf(timeCurrent));
							return true;
						}
						String createTime = AkFileUtils.readStringFromFile(file);
						if (TextUtils.isEmpty(createTime)) {
							AkFileUtils.writeStringToFile(file, String.valueOf(timeCurrent));
							return true;
						}
						// With block 60000, a stored time 30000 ms old returns false, and one
						// 90000 ms old returns true and rewrites the stored time.
						if ((timeCurrent - Long.parseLong(createTime)) > block) {
							AkFileUtils.writeStringToFile(file, String.valueOf(timeCurrent));
							return true;
						}
					} catch (Throwable e) {
						// A stored value that is not a number ends up here, and the method returns
						// false.
						AkLogUtils.dev(e);
					}
			} catch (Throwable e) {
				AkLogUtils.dev(e);
			} finally {
				if (isLock)
					locker.unlock();
			}
			return false;
		}
	}

	/**
	 * Deletes the stored time of the last run and returns false if the deletion fails or throws.
	 */
	public boolean cleanTiemLock() {
		try {
			return AkFileUtils.delete(file);
		} catch (Throwable e) {
			AkLogUtils.dev(e);
		}
		return false;
	}

	protected abstract void singleRun();

	protected abstract String getDir();
}
