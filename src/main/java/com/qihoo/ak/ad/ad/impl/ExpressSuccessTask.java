/*
 * Passes the list of ExpressDataImpl objects to the express listener on the main thread, skipping
 * delivery if no listener is set when it runs.
 */
package com.qihoo.ak.ad.ad.impl;

import java.util.List;

final class ExpressSuccessTask implements Runnable {

	private List ads;

	private ExpressAdImpl adImpl;

	ExpressSuccessTask(ExpressAdImpl impl, List ads) {
		this.adImpl = impl;
		this.ads = ads;
	}

	@Override
	public final void run() {
		if (adImpl.mExpressAdListener != null) {
			adImpl.mExpressAdListener.onRequestSuccess(ads);
		}
	}
}
