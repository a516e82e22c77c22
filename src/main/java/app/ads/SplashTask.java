/*
 * Stores new splash config and refreshes the cached splash images as a deferred task.
 */
package app.ads;

import android.content.Context;

final class SplashTask implements Runnable {
	final Context context;
	final String info;
	final long index;
	@Override
	public final void run() {
		// The old data must be read before saving overwrites it, so the old entries' images can be
		// cleared before the new ones are cached.
		String oldInfo = Splash.instance.getCachedData();
		AdCloudConfigStore.saveCloudConfig(context, Splash.instance.name, info);
		Splash.instance.saveIndex(index);
		AdCloudConfigStore.clearSelfAdPics(context, Splash.parseSplash(oldInfo));
		SelfSplash.cacheAds(context, Splash.parseSplash(info));
	}
	SplashTask(Context context, String info, long index) {
		this.context = context;
		this.info = info;
		this.index = index;
	}
}
