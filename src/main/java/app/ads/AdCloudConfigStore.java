/*
 * Persists ad SDK settings and counters as key/value entries through PrefsStore, mostly in the
 * "ad_sdk" preferences file, and keeps three parsed cloud configs in static fields.
 * saveCloudConfig writes raw cloud JSON under "key_cloud_" plus the config id. The matching
 * getters read that string back, parse it with Gson on first use and cache the result. Saving a
 * config under a known id nulls that id's cache, so the next getter call reparses the new JSON.
 * Other methods store splash, interaction and reward-video show times and counts, local image
 * paths keyed by remote URL, and per-ad daily close-accident counts.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudAdFilterModel;
import com.qihoo360.newssdkad.model.cloud.CloudVideoCoverConfigModel;
import com.qihoo360.newssdkad.splash.model.SplashNativeList;
import com.qihoo360.newssdkad.splash.model.SpliceList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.google.gson.reflect.TypeToken;

public final class AdCloudConfigStore {

    /**
     * Prefix joined directly with the config id, so id "x" is stored under "key_cloud_x" in the
     * "ad_sdk" file.
     */
    private static final String KEY_CLOUD_AD = "key_cloud_";

    /**
     * Static caches shared by all callers. Null means the config is not yet parsed, is absent, or
     * failed to parse, and in each of these cases the getter reads storage again.
     */
    private static CloudAdConfigModel adConfig;
    private static CloudAdFilterModel adFilterConfig;

    /**
     * Returns without writing when context, id or body is null or empty, so an empty body never
     * overwrites a stored config. After writing, only the cache whose name equals the id is
     * cleared; an id matching none of the three names is stored but clears no cache.
     */
    public static void saveCloudConfig(Context context, String config_id, String config) {
        if (context == null || TextUtils.isEmpty(config_id) || TextUtils.isEmpty(config)) {
            return;
        }
        PrefsStore.putString(context, KEY_CLOUD_AD + config_id, config, "ad_sdk");

        if (AdConfigCloud.instance.name.equals(config_id)) {
            // 广告云控
            adConfig = null;
        } else if (AdFilter.instance.name.equals(config_id)) {
            // 广告过滤云控
            adFilterConfig = null;
        } else if (VideoCoverCloud.instance.name.equals(config_id)) {
            // The video cover cache is declared further down, but as a static field it is
            // reachable from here.
            videoCoverConfig = null;
        }
    }

    /**
     * Returns "" rather than null for a missing context or id, so callers can test the result with
     * TextUtils.isEmpty.
     */
    public static String getCloudConfig(Context context, String config_id) {
        if (context == null || TextUtils.isEmpty(config_id)) {
            return "";
        }
        return PrefsStore.getString(context, KEY_CLOUD_AD + config_id, "", "ad_sdk");
    }

    /**
     * Separate preferences file in which each ad id is itself the key for that ad's index.
     */
    private static final String SP_AD_INDEX = "adIndex";

    public static void saveAdIndex(Context context, String adId, long index) {
        if (context == null || TextUtils.isEmpty(adId)) {
            return;
        }
        PrefsStore.putLong(context, adId, index, SP_AD_INDEX);
    }

    /**
     * Returns 0 for a null context or empty id without reading storage.
     */
    public static long getAdIndex(Context context, String adId) {
        if (context == null || TextUtils.isEmpty(adId)) {
            return 0;
        }
        return PrefsStore.getLong(context, adId, SP_AD_INDEX);
    }

    /**
     * A cached model is returned even when context is null; only an empty cache needs the context.
     * Any parse error is caught and leaves the cache null, so the next call reads and parses the
     * stored JSON again.
     */
    public static CloudAdConfigModel getAdConfig(Context context) {
        if (adConfig != null) {
            return adConfig;
        }
        if (context == null) {
            return null;
        }
        try {
            String adConfigStr = getCloudConfig(context, AdConfigCloud.instance.name);
            if (TextUtils.isEmpty(adConfigStr)) {
                return null;
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the full target type for Gson.
            adConfig = gson.fromJson(adConfigStr, new TypeToken<CloudAdConfigModel>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
            adConfig = null;
        }
        return adConfig;
    }

    /**
     * Same read, parse and cache steps as getAdConfig, for the JSON stored under
     * AdFilter.instance.name.
     */
    public static CloudAdFilterModel getAdFilterConfig(Context context) {
        if (adFilterConfig != null) {
            return adFilterConfig;
        }
        if (context == null) {
            return null;
        }
        try {
            String adConfigStr = getCloudConfig(context, AdFilter.instance.name);
            if (TextUtils.isEmpty(adConfigStr)) {
                return null;
            }
            Gson gson = new Gson();
            adFilterConfig = gson.fromJson(adConfigStr, new TypeToken<CloudAdFilterModel>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
            adFilterConfig = null;
        }
        return adFilterConfig;
    }

    /**
     * Returns null when no config model can be loaded; otherwise returns the model's getConfigs
     * result.
     */
    public static CloudAdConfigModel.Config getAdConfigs(Context context) {
        CloudAdConfigModel cloudAdConfig = getAdConfig(context);
        if (cloudAdConfig != null) {
            return cloudAdConfig.getConfigs();
        }
        return null;
    }

    /**
     * Passes adName to the model's size lookup, or returns null when the config is unavailable.
     */
    public static CloudAdConfigModel.AdSizeInfo[] getAdSizeInfos(Context context, String adName) {
        CloudAdConfigModel cloudAdConfig = getAdConfig(context);
        if (cloudAdConfig != null) {
            return cloudAdConfig.getAdSizeConfig(adName);
        }
        return null;
    }

    /**
     * Unlike the other two caches, this one holds only the inner Config of the parsed model, not
     * the whole model.
     */
    private static CloudVideoCoverConfigModel.Config videoCoverConfig;

    public static CloudVideoCoverConfigModel.Config getVideoCoverConfig(Context context) {
        if (videoCoverConfig != null) {
            return videoCoverConfig;
        }
        if (context == null) {
            return null;
        }
        try {
            String videoCoverStr = getCloudConfig(context, VideoCoverCloud.instance.name);
            if (TextUtils.isEmpty(videoCoverStr)) {
                videoCoverConfig = null;
                return null;
            }
            Gson gson = new Gson();
            CloudVideoCoverConfigModel cloudVideoCoverConfig = gson.fromJson(videoCoverStr, new TypeToken<CloudVideoCoverConfigModel>() {
            }.getType());
            // If Gson yields null, as it does for the JSON text "null", the exception this line
            // raises is caught below and the cache stays null.
            videoCoverConfig = cloudVideoCoverConfig.getConfig();
        } catch (Throwable e) {
            e.printStackTrace();
            videoCoverConfig = null;
        }
        return videoCoverConfig;
    }

    /**
     * Stored as a raw long, in whatever unit the caller passes.
     */
    public static void saveRequestTime(Context context, long time) {
        PrefsStore.putLong(context, "key_cloud_request_time", time, "ad_sdk");
    }

    public static long getRequestTime(Context context) {
        return PrefsStore.getLong(context, "key_cloud_request_time", "ad_sdk");
    }

    /**
     * Records the current date as yyyy-MM-dd, in the device's default locale and time zone, so it
     * can be compared as a plain string with getVideoCoverDay.
     */
    public static void saveVideoCoverDay(Context context) {
        PrefsStore.putString(context, "key_cloud_videocover_day", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis())),
                "ad_sdk");
    }

    public static String getVideoCoverDay(Context context) {
        return PrefsStore.getString(context, "key_cloud_videocover_day", "", "ad_sdk");
    }

    public static void saveVideoCoverPvTimes(Context context, int times) {
        PrefsStore.putInt(context, "key_cloud_videocover_current_pv_times", times, "ad_sdk");
    }

    public static int getVideoCoverPvTimes(Context context) {
        // Reads as 0 when nothing has been saved yet.
        return PrefsStore.getInt(context, "key_cloud_videocover_current_pv_times", 0, "ad_sdk");
    }

    /**
     * Maps a remote picture URL to its local path, using "key_selfad_pic_" plus the full URL as
     * the key.
     */
    public static void saveSelfAdPic(Context context, String url, String url_local) {
        PrefsStore.putString(context, "key_selfad_pic_" + url, url_local, "ad_sdk");
    }

    public static String getSelfAdPic(Context context, String url) {
        return PrefsStore.getString(context, "key_selfad_pic_" + url, "", "ad_sdk");
    }

    /**
     * Removes the stored path of each item that is non-null and valid; entries of invalid items
     * are kept. Returns at once for a null list or a null items field.
     */
    public static void clearSelfAdPics(Context context, AdItemList adItemList) {
        if (adItemList == null || adItemList.items == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("ad_sdk",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (ImageSplashAd adItem : adItemList.items) {
            if (adItem != null && adItem.isValid()) {
                editor.remove("key_selfad_pic_" + adItem.picUrl);
                editor.apply();
            }
        }
    }

    /**
     * Here the prefix runs straight into the URL with no separator, unlike the self-ad picture
     * keys.
     */
    public static void saveSpliceBgPic(Context context, String url, String url_local) {
        PrefsStore.putString(context, "key_splice_bg_pic" + url, url_local, "ad_sdk");
    }

    public static String getSpliceBgPic(Context context, String url) {
        return PrefsStore.getString(context, "key_splice_bg_pic" + url, "", "ad_sdk");
    }

    /**
     * Same clearing as clearSelfAdPics, keyed by each valid background's picUrl. An empty list
     * returns before any preferences are opened.
     */
    public static void clearSpliceBgPics(Context context, List<SpliceList.SpliceBg> bgs) {
        if (bgs.size() <= 0) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("ad_sdk",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (SpliceList.SpliceBg adItem : bgs) {
            if (adItem.isValid()) {
                editor.remove("key_splice_bg_pic" + adItem.picUrl);
                editor.apply();
            }
        }
    }

    /**
     * Native splash backgrounds use their own prefix, again joined directly with the URL.
     */
    public static void saveSplashNativeBgPic(Context context, String url, String url_local) {
        PrefsStore.putString(context, "key_splash_native_bg_pic" + url, url_local, "ad_sdk");
    }

    public static String getSplashNativeBgPic(Context context, String url) {
        return PrefsStore.getString(context, "key_splash_native_bg_pic" + url, "", "ad_sdk");
    }

    /**
     * Each valid entry clears two keys under this prefix, one for its background URL and one for
     * its recommend URL. Null and invalid entries are skipped.
     */
    public static void clearSplashNativeBgPics(Context context, List<SplashNativeList.SplashNativeBg> bgs) {
        if (bgs.size() <= 0) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("ad_sdk",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (SplashNativeList.SplashNativeBg adItem : bgs) {
            if (adItem == null || !adItem.isValid()) {
                continue;
            }
            editor.remove("key_splash_native_bg_pic" + adItem.getBgUrl());
            editor.remove("key_splash_native_bg_pic" + adItem.getRecommendUrl());
            editor.apply();
        }
    }

    public static void saveSplashTime(Context context, int time) {
        PrefsStore.putInt(context, "key_splash_time", time, "ad_sdk");
    }

    public static int getSplashTime(Context context) {
        // Defaults to 3 when no splash time has been saved.
        return PrefsStore.getInt(context, "key_splash_time", 3, "ad_sdk");
    }

    /**
     * The flag is written by saveSplashRadical at the end of the class, which sets this key
     * directly in the "ad_sdk" file.
     */
    public static boolean isSplashRadical(Context context) {
        return PrefsStore.getBoolean(context, "key_splash_radical", "ad_sdk");
    }

    public static void saveSplashLastShowTime(Context context, long time) {
        PrefsStore.putLong(context, "key_splash_last_show_time", time, "ad_sdk");
    }

    public static long getSplashLastShowTime(Context context) {
        return PrefsStore.getLong(context, "key_splash_last_show_time", "ad_sdk");
    }

    /**
     * Sets the count back to 0, the same value getSplashShowNumber gives before any show.
     */
    public static void resetSplashShowNumber(Context context) {
        PrefsStore.putInt(context, "key_splash_show_number", 0, "ad_sdk");
    }

    public static void saveSplashRadicalWaitTime(Context context, long waitTime) {
        PrefsStore.putLong(context, "key_splash_radical_waittime", waitTime, "ad_sdk");
    }

    public static long getSplashRadicalWaitTime(Context context) {
        return PrefsStore.getLong(context, "key_splash_radical_waittime", "ad_sdk");
    }

    public static int getSplashShowNumber(Context context) {
        return PrefsStore.getInt(context, "key_splash_show_number", 0, "ad_sdk");
    }

    /**
     * Reads the stored count, or 0 if none, and writes it plus one, so 4 becomes 5.
     */
    public static void incrementSplashShowNumber(Context context) {
        int number = getSplashShowNumber(context);
        PrefsStore.putInt(context, "key_splash_show_number", number + 1, "ad_sdk");
    }

    public static long getNewUserValidity(Context context) {
        return PrefsStore.getLong(context, "key_new_user_validity", "ad_sdk");
    }

    public static void saveNewUserValidity(Context context, long time) {
        PrefsStore.putLong(context, "key_new_user_validity", time, "ad_sdk");
    }

    /**
     * Close-accident counts live in their own preferences file, under this prefix plus the ad id.
     */
    private static final String SP_CLOSE_ACCIDENT = "ad_sdk_close_accident";
    private static final String KEY_CLOSE_ACCIDENT_NUMBER = "key_close_accident_number_";

    // Stored as "day|count"; a count from another day reads as 0
    public static int getCloseAccidentCount(Context context, String adId) {
        // An empty ad id, or an empty formatted day, gives 0 without reading storage.
        String day = TokenFormatter.formatCurrentTime("yyyy-MM-dd");
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(day)) {
            return 0;
        }
        String value = PrefsStore.getString(context, KEY_CLOSE_ACCIDENT_NUMBER + adId, "", SP_CLOSE_ACCIDENT);
        // With today formatted as D, a stored "D|3" yields 3. A value from an earlier day yields
        // 0, and so does the default "", which splits into one element.
        String[] split = value.split("\\|");
        if (split.length == 2 && day.equals(split[0])) {
            return Integer.parseInt(split[1]);
        }
        return 0;
    }

    /**
     * Reads the count through getCloseAccidentCount, so the first increment on a new day drops the
     * old total. A value stored as "<earlier day>|5" reads as 0 and is overwritten with
     * "<today>|1".
     */
    public static void incrementCloseAccidentCount(Context context, String adId) {
        String day = TokenFormatter.formatCurrentTime("yyyy-MM-dd");
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(day)) {
            return;
        }
        int count = getCloseAccidentCount(context, adId);
        count++;
        String value = day + "|" + count;
        PrefsStore.putString(context, KEY_CLOSE_ACCIDENT_NUMBER + adId, value, SP_CLOSE_ACCIDENT);
    }

    public static long getInteractionLastShowTime(Context context) {
        return PrefsStore.getLong(context, "key_interaction_last_show_time", "ad_sdk");
    }

    public static void saveInteractionLastShowTime(Context context, long time) {
        PrefsStore.putLong(context, "key_interaction_last_show_time", time, "ad_sdk");
    }

    /**
     * Overwrites the interaction count with the given value; no increment is done here.
     */
    public static void saveInteractionShowNumber(Context context, int i) {
        PrefsStore.putInt(context, "key_interaction_show_number", i, "ad_sdk");
    }

    public static int getInteractionShowNumber(Context context) {
        return PrefsStore.getInt(context, "key_interaction_show_number", 0, "ad_sdk");
    }

    public static int getRewardVideoShowNumber(Context context) {
        return PrefsStore.getInt(context, "key_reward_video_show_number", 0, "ad_sdk");
    }

    public static long getRewardVideoLastShowTime(Context context) {
        return PrefsStore.getLong(context, "key_reward_video_last_show_time", "ad_sdk");
    }

    public static void saveRewardVideoLastShowTime(Context context, long time) {
        PrefsStore.putLong(context, "key_reward_video_last_show_time", time, "ad_sdk");
    }

    /**
     * Overwrites the reward-video count with the given value, paired with the last-show time saved
     * above.
     */
    public static void saveRewardVideoShowNumber(Context context, int i) {
        PrefsStore.putInt(context, "key_reward_video_show_number", i, "ad_sdk");
    }

    /**
     * Writes the flag straight through SharedPreferences with apply. Any exception is swallowed,
     * so a failed write leaves the previous value, which isSplashRadical then keeps returning.
     */
    public static void saveSplashRadical(Context context, boolean radical) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
            if (null != prefs) {
                SharedPreferences.Editor editor = prefs.edit();
                if (null != editor) {
                    editor.putBoolean("key_splash_radical", radical);
                    editor.apply();
                }
            }
        } catch (Throwable e) {
        }
    }

}
