/*
 * Limits reward video shows against a persisted show counter.
 */
package app.ads;

import android.content.Context;

public final class RewardVideoUtils {
	public final static RewardVideoUtils INSTANCE = new RewardVideoUtils();

	private RewardVideoUtils() {
	}

	/**
	 * True only when size exceeds the stored count: with 2 shows recorded, size 3 returns true and
	 * size 2 returns false.
	 */
	public static boolean canShow(int size, Context context) {
		int showNum = AdCloudConfigStore.getRewardVideoShowNumber(context);
		Logger2.debug("RewardVideoAdUtils", "showNum:" + showNum + ",size:" + size);
		return size > showNum;
	}

	/**
	 * Increments the stored count and stamps the current time, using the SDK context rather than a
	 * caller's.
	 */
	public static void recordShow() {
		int showNum = AdCloudConfigStore.getRewardVideoShowNumber(GopSdk.getContext());
		showNum++;
		AdCloudConfigStore.saveRewardVideoShowNumber(GopSdk.getContext(), showNum);
		AdCloudConfigStore.saveRewardVideoLastShowTime(GopSdk.getContext(), System.currentTimeMillis());
		Logger2.debug("RewardVideoAdUtils", showNum);
	}
}
