/*
 * Handles the splash cloud config and parses splash JSON into ad items. handleResponse takes the
 * browser_info object and the index from a cloud response and hands them to a SplashTask, which
 * stores them and refreshes the cached images. parseSplash turns a welcomepage array into
 * ImageSplashAd entries after macro replacement of their tracking and jump URLs.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Splash extends CloudConfig {
	public static final Splash instance = new Splash();
	private Splash() {
		super("adsplash");
	}

	@Override
	public final void handleResponse(Context context, JSONObject rawData) {
		// Null inputs are ignored; a missing or empty browser_info becomes an empty string, and a
		// missing i reads as 0.
		if (context == null || rawData == null) return;
		JSONObject joInfo = rawData.optJSONObject("browser_info");
		String info = joInfo != null && joInfo.length() != 0
			? joInfo.toString() : "";
		long index = rawData.optLong("i");
		Logger2.i("adsdk-cloud", "index: " + index + ", info: " + info);
		// Storage and image work run later through postDaemon instead of inside this call.
		MainThreadHelper.postDaemon(new SplashTask(context, info, index));
	}

	/**
	 * Returns null for empty input; otherwise returns a list whose items are set only if the whole
	 * parse succeeds, so any exception, such as a missing welcomepage array, leaves it without
	 * items.
	 */
	public static AdItemList parseSplash(final String jsonString,
		final AdParam adParam, final AdScenePolicy sceneList) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		AdItemList adItemList = new AdItemList();
		try {
			List<ImageSplashAd> splashAdList = new ArrayList<>();
			JSONArray jsonChannelList = new JSONObject(jsonString)
				.optJSONArray("welcomepage");
			int length = jsonChannelList.length();
			for (int i = 0; i < length; i++) {
				ImageSplashAd imageSplashAd = new ImageSplashAd(adParam, sceneList);
				JSONObject jsonChannelItem = jsonChannelList.optJSONObject(i);
				imageSplashAd.channel = jsonChannelItem.optString("channel");
				imageSplashAd.picUrl = jsonChannelItem.optString("picUrl");
				imageSplashAd.linkUrl = jsonChannelItem.optString("linkUrl");
				imageSplashAd.periodStart = jsonChannelItem.optLong("periodStart");
				imageSplashAd.periodEnd = jsonChannelItem.optLong("periodEnd");
				imageSplashAd.splashTime = jsonChannelItem.optString("splashTime");
				String pvUrl = jsonChannelItem.optString("pvUrl");
				String monitorUrl = jsonChannelItem.optString("monitorUrl");
				String goToUrl = jsonChannelItem.optString("goToUrl");
				String jumpIntent = jsonChannelItem.optString("jumpIntent");
				String[] newUrls = MacroReplacer.replaceMacros(imageSplashAd.channel, pvUrl, monitorUrl, goToUrl, jumpIntent);
				// An entry is kept only when macro replacement returns at least four URLs, which
				// are assigned in argument order.
				if (newUrls != null && newUrls.length > 3) {
					imageSplashAd.pvUrl = newUrls[0];
					imageSplashAd.monitorUrl = newUrls[1];
					imageSplashAd.goToUrl = newUrls[2];
					imageSplashAd.jumpIntent = newUrls[3];
					imageSplashAd.trackingClickUrl = jsonChannelItem.optString("trackingClickURL");
					imageSplashAd.trackingShowUrl = jsonChannelItem.optString("trackingShowURL");
					imageSplashAd.needAnimation = jsonChannelItem.optString("needAnimation");
					imageSplashAd.isAds = jsonChannelItem.optString("isAds");
					imageSplashAd.isGif = jsonChannelItem.optString("isGIF");
					imageSplashAd.showBottomTips = jsonChannelItem.optInt("showBottomTips", 0);
					splashAdList.add(imageSplashAd);
				}
			}
			adItemList.setItems(splashAdList);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return adItemList;
	}

	/**
	 * Uses a new splash AdParam and no scene policy.
	 */
	public static final AdItemList parseSplash(String jsonString) {
		AdParam adParam = new AdParam("splash");
		return parseSplash(jsonString, adParam, null);
	}
}
