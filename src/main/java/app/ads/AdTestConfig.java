/*
 * Builds one JSON string of ad test settings, but only while the static enabled flag is set. Each
 * fixed ad slot key takes its JSON from the matching static override field when that field is
 * non-null, and otherwise from a bundled sample asset. Optional assets named after the app's
 * bundle id and after each key in SceneConfigStore.scenes are then merged in. Callers set the
 * static fields before calling buildTestConfigJson; the loaded flag is not read here.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public final class AdTestConfig {
    static {
        // reads GopSdk.debug, which also initializes GopSdk
        boolean debug = GopSdk.debug;
    }

    public static boolean enabled = false;
    public static boolean loaded = false;
    public static String videoCoverConfig = null;
    public static String bannerConfig = null;
    public static String adConfig = null;
    public static String spliceConfig = null;
    public static String suggestionConfig = null;
    public static String filterConfig = null;
    public static String splashNativeConfig = null;

    /**
     * Returns null when disabled, or when any fixed slot's text is missing or is not valid JSON,
     * because the outer catch turns that into a null result rather than a partial object.
     */
    public static String buildTestConfigJson(Context context) {
        if (!enabled) {
            return null;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("advideocover", new JSONObject(loadConfigOrFile(context, videoCoverConfig, "adsdk_config/videocover_sample.json")));
            // The float banner and banner keys share bannerConfig, so one override replaces both
            // samples; in the same way adConfig feeds both adconfig and adsplash.
            params.put("adfloatbanner", new JSONObject(loadConfigOrFile(context, bannerConfig, "adsdk_config/floatbanner_smaple.json")));
            params.put("adbanner", new JSONObject(loadConfigOrFile(context, bannerConfig, "adsdk_config/banner_smaple.json")));
            params.put("adconfig", new JSONObject(loadConfigOrFile(context, adConfig, "adsdk_config/adconfig_sample.json")));
            params.put("adsplash", new JSONObject(loadConfigOrFile(context, adConfig, "adsdk_config/adsplash_sample.json")));
            params.put("adsplice", new JSONObject(loadConfigOrFile(context, spliceConfig, "adsdk_config/adsplice_sample.json")));
            params.put("adsuggestion", new JSONObject(loadConfigOrFile(context, suggestionConfig, "adsdk_config/adsuggestion_sample.json")));
            params.put("adfilter", new JSONObject(loadConfigOrFile(context, filterConfig, "adsdk_config/adfilter_sample.json")));
            params.put("adsplash_native", new JSONObject(loadConfigOrFile(context, splashNativeConfig, "adsdk_config/adsplash_native_sample.json")));

            String appBundleId = AppIdCloud.instance.name;
            String appTestConfig = "adsdk_config/" + appBundleId + ".json";
            String appTestJson = FileUtils.readAssetText(context, appTestConfig);
            // The per-app asset is optional: an empty or missing read adds no key.
            if (!TextUtils.isEmpty(appTestJson)) {
                JsonUtils.put(params, appBundleId, new JSONObject(appTestJson));
            }

            // Each scene key becomes both an asset name and a top-level key. A scene whose asset
            // is malformed is logged and skipped, so one bad file does not discard the whole
            // result.
            for (Map.Entry<String, SceneAdConfig> entry : SceneConfigStore.scenes.entrySet()) {
                String adrk = entry.getKey();
                String configPath = "adsdk_config/" + adrk + ".json";
                String adTestJson = FileUtils.readAssetText(context, configPath);
                if (!TextUtils.isEmpty(adTestJson)) {
                    try {
                        JsonUtils.put(params, adrk, new JSONObject(adTestJson));
                    } catch (Exception e) {
                        Logger2.error("AdSdkTestConfig", e.getCause());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("AdSdkTestConfig", e);
            return null;
        }

        return params.toString();
    }

    /**
     * A non-null override is returned as is, even when empty, so an empty string reaches the
     * JSONObject constructor instead of falling back to the asset.
     */
    private static String loadConfigOrFile(Context context, String configField, String assetPath) {
        if (configField != null) {
            return configField;
        }
        return FileUtils.readAssetText(context, assetPath);
    }
}
