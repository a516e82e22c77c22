/*
 * Delivers a failure's code and message to the express listener on the main thread, reading the
 * listener only when it runs, so one set or cleared after posting decides who is told.
 */
package com.qihoo.ak.ad.ad.impl;

final class ExpressFailureTask implements Runnable {

	private int code;

	private String message;

	private ExpressAdImpl adImpl;

	ExpressFailureTask(ExpressAdImpl adImpl, int code, String message) {
		this.adImpl = adImpl;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run() {
		if (adImpl.mExpressAdListener != null) {
			adImpl.mExpressAdListener.onRequestFailed(code, message);
		}
	}
}
