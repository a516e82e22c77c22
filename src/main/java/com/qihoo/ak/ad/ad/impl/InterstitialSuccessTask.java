/*
 * Hands the built InterstitialDataImpl to the interstitial callback on the main thread; if the
 * callback is null when the task runs, the ad is dropped.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.impl.InterstitialDataImpl;

final class InterstitialSuccessTask implements Runnable {

	private InterstitialAdImpl adImpl;

	private InterstitialDataImpl data;

	InterstitialSuccessTask(InterstitialAdImpl adImpl, InterstitialDataImpl data) {
		this.adImpl = adImpl;
		this.data = data;
	}

	@Override
	public final void run() {
		if (adImpl.mInterstitialAdCallback != null) {
			adImpl.mInterstitialAdCallback.onRequestSuccess(data);
		}
	}
}
