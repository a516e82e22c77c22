/*
 * Singleton cloud config for the adfloatbanner name; its handleResponse override only passes the
 * response on to the parent handling.
 */
package app.ads;

import android.content.Context;

import org.json.JSONObject;

public final class FloatBanner extends CloudConfig {
	public static final FloatBanner instance = new FloatBanner();
	private FloatBanner() {
		super("adfloatbanner");
	}

	@Override
	public final void handleResponse(Context context, JSONObject rawData) {
		super.handleResponse(context, rawData);
	}
}
