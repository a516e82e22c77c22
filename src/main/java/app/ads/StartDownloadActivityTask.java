/*
 * Runnable that opens DownloadActivity from the SDK context when it is run.
 */
package app.ads;

import android.content.Intent;

import com.qihoo360.newssdkad.activity.DownloadActivity;

public final class StartDownloadActivityTask implements Runnable {
	StartDownloadActivityTask() {
	}

	@Override
	public void run() {
		Intent s = new Intent();
		// Needed because a context that is not an Activity can start an activity only in a new
		// task.
		s.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		s.setClass(GopSdk.getContext(), DownloadActivity.class);

		GopSdk.getContext().startActivity(s);
	}
}
