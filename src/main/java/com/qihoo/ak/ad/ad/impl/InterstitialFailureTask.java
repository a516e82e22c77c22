/*
 * Sends the failure code and message to the interstitial callback on the main thread, reading the
 * callback field when it runs, not when the task was posted.
 */
package com.qihoo.ak.ad.ad.impl;

final class InterstitialFailureTask implements Runnable {

	private int code;

	private String message;

	private InterstitialAdImpl adImpl;

	InterstitialFailureTask(InterstitialAdImpl adImpl, int code, String message) {
		this.adImpl = adImpl;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run() {
		if (adImpl.mInterstitialAdCallback != null) {
			adImpl.mInterstitialAdCallback.onRequestFailed(code, message);
		}
	}
}
