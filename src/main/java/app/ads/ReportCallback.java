/*
 * Callback for report posts that logs failures and can resend the failed body as an error event.
 */
package app.ads;

final class ReportCallback implements StringResponseCallback {
	final boolean reportOnFailure;
	final String body;
	@Override
	public final void onFailure(int code, Object msg) {
		Logger2.w("ReportManager", "failure --> ".concat(String.valueOf(msg)));
		// ERROR posts build this callback with false, so a failing error report is not resent to
		// the same path again and again.
		if (reportOnFailure) {
			ReportManager.EventType.ERROR.send(body);
		}
	}
	@Override
	public final void onSuccess(String respBodyObj, Object... tag) {
	}
	ReportCallback(boolean reportOnFailure, String body) {
		this.reportOnFailure = reportOnFailure;
		this.body = body;
	}
}
