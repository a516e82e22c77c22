/*
 * Builds the JSON body of an ad request for one ad space and hands loading to AlphaAdLoader.
 * buildPostData assembles a data object from the request's own fields, static SdkConfig values and
 * private builders for the app, device, user id and ad slot. It returns the body as a string, and
 * because exceptions are caught inside, a partly filled body can still be returned. A static ring
 * buffer of recent ad ids is shared by all instances: addRecentAdId fills it and each later body
 * reports it as last_ad_ids.
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.ak.utils.ServerAddress;

/**
 * Request for one ad space; the base class supplies context, posId, type, extras, maxCount and
 * testMode used below.
 */
public class AdRequest extends AdRequestBase {
   /**
    * Lazily created ten-slot buffer shared across every instance; slots stay null until filled.
    */
   private static String[] recentAdIds;
   /**
    * Next slot to overwrite, kept in 0..9 by the modulo in addRecentAdId.
    */
   private static int recentIndex;
   /**
    * Cached random value; null until getRt first runs.
    */
   private String rt;
   private String styleType;
   private AdScenePolicy sceneInfo;
   private AdConfig config;

   public AdRequest(Context context, int status, String spaceId, int spaceType, HashMap<String, Object> params, String styleType, AdScenePolicy sceneInfo, AdConfig config) {
      super(context, status, spaceId, spaceType, params);
      this.rt = null;
      this.styleType = styleType;
      this.sceneInfo = sceneInfo;
      this.config = config;
   }

   /**
    * Convenience constructor that passes a fixed status of 5 to the main constructor.
    */
   public AdRequest(Context context, String spaceId, int spaceType, HashMap<String, Object> params, String styleType, AdScenePolicy sceneInfo, AdRequest.AdConfig config) {
      this(context, 5, spaceId, spaceType, params, styleType, sceneInfo, config);
   }

   @Override
   public AdLoaderBase load(AdRequestBase.LoadCallback listener) {
      // Each call creates a new loader bound to this request and the given callback.
      return new AlphaAdLoader(this, listener);
   }

   @Override
   public String getTypeName() {
      // Only a type of 9 reports gdtapi; every other type reports alpha.
      return this.type == 9 ? "gdtapi" : "alpha";
   }

   @Override
   public String resolveUrl(String imgUrl) {
      // Image URLs are used exactly as received, with no rewriting.
      return imgUrl;
   }

   @Override
   public final boolean isSplash() {
      // Null-safe: a request without scene info is never treated as splash.
      return this.sceneInfo != null && "splash".equals(this.sceneInfo.sceneId);
   }

   @Override
   public final String buildPostData(String bid) {
      JSONObject root = new JSONObject();

      try {
         JSONObject data = new JSONObject();
         root.put("data", data);
         data.put("wid", SdkConfig.INSTANCE.getAppId().toLowerCase());
         // With no bid supplied, one is derived by hashing app id, package name and current time,
         // so two calls normally get different bids.
         if (TextUtils.isEmpty(bid)) {
            String hashId = HashUtil.hashString(SdkConfig.INSTANCE.getAppId() + SdkConfig.INSTANCE.getPackageName2() + System.currentTimeMillis());
            // A null hash falls back to an empty bid instead of failing the request.
            if (hashId != null) {
               bid = hashId.toLowerCase();
            } else {
               bid = "";
            }
         }
         data.put("bid", bid);
         data.put("uid", this.buildUid());
         data.put("app", buildAppInfo());
         data.put("dev", buildDeviceInfo());
         data.put("ads", this.buildAdsArray());
         data.put("ua", SdkConfig.INSTANCE.getUserAgent());
         // Map the local network type to the server's codes
         byte networkType = NetworkUtils.getNetworkType(this.context);
         // Worked mapping: local 4 becomes 1, 1 becomes 2, 2 becomes 3, 3 becomes 4, and any other
         // value becomes 0.
         if (networkType == 4) {
            networkType = 1;
         } else if (networkType == 1) {
            networkType = 2;
         } else if (networkType == 2) {
            networkType = 3;
         } else if (networkType == 3) {
            networkType = 4;
         } else {
            networkType = 0;
         }
         data.put("net", networkType);
         data.put("rt", this.getRt());
         // The flag is inverted: pcs is "0" when the program switch is enabled and "1" when it is
         // off.
         JsonUtils.put(data, "pcs", ProgramAdSwitch.isEnabled() ? "0" : "1");
         JsonUtils.put(data, "req_v", 3);
         JsonUtils.put(data, "plugin_pkg", SdkConfig.INSTANCE.getPlatform());
         JsonUtils.put(data, "plugin_v", SdkConfig.INSTANCE.getUid());
         // Without scene info these three fields fall back to 0 and empty strings.
         JsonUtils.put(data, "strid", this.sceneInfo != null ? this.sceneInfo.sceneVersion.longValue() : 0L);
         JsonUtils.put(data, "strkey", this.sceneInfo != null ? this.sceneInfo.sceneTag : "");
         JsonUtils.put(data, "scene_id", this.sceneInfo != null ? this.sceneInfo.sceneId : "");
         // Config values are sent as strings; a splitflow of 0.5, for example, is sent as "0.5".
         if (this.config != null) {
            JsonUtils.put(data, "priority", "" + this.config.priority);
            JsonUtils.put(data, "splitflow", "" + this.config.splitflow);
            JsonUtils.put(data, "splitstate", "" + this.config.config.value);
            JsonUtils.put(data, "level", "" + this.config.level);
            JsonUtils.put(data, "percent", "" + this.config.percent);
         }
      } catch (Throwable t) {
         // Any failure stops filling at that point, but the partly built root is still logged and
         // returned.
         t.printStackTrace();
      }

      Logger2.d("alpha", "post data: " + root.toString());
      return root.toString();
   }

   public final String getRt() {
      // Generated once per instance so repeated body builds for the same request share one value.
      if (this.rt == null) {
         Random random = new Random();
         // nextInt(10000) yields 0..9999, so rt is a decimal string of one to four digits.
         this.rt = Integer.toString(random.nextInt(10000));
      }

      return this.rt;
   }

   @Override
   public final String getBaseUrl() {
      return ServerAddress.of("https://ads.example/b/api");
   }

   private JSONArray buildAdsArray() {
      JSONArray array = new JSONArray();

      try {
         JSONObject item = new JSONObject();
         item.put("ads_id", this.posId);
         // A null config throws here; the outer catch then returns an empty array with no slot
         // entry.
         item.put("space_type", this.config.spaceType);
         item.put("last_ad_ids", joinRecentAdIds());
         int width = SdkConfig.INSTANCE.getScreenWidth();
         int height = SdkConfig.INSTANCE.getScreenHeight();

         try {
            // Caller-supplied size replaces screen size only when both keys are present; a
            // non-Integer value throws and is ignored, so some or all screen values remain.
            if (this.extras != null && this.extras.containsKey("ads_width") && this.extras.containsKey("ads_height")) {
               width = (Integer)this.extras.get("ads_width");
               height = (Integer)this.extras.get("ads_height");
            }
         } catch (Exception e) {
            // ignore
         }
         item.put("ads_width", width);
         item.put("ads_height", height);
         item.put("ads_num", this.maxCount);

         try {
            // With null extras or a non-String value the exception is swallowed and ads_channel is
            // simply omitted.
            String channel = (String)this.extras.get("channel");
            if (!TextUtils.isEmpty(channel)) {
               item.put("ads_channel", channel);
            }
         } catch (Exception e) {
            // ignore
         }

         // style_type is sent only when a non-empty style was given.
         if (!TextUtils.isEmpty(this.styleType)) {
            item.put("style_type", this.styleType);
         }
         array.put(item);
      } catch (Exception e) {
         // ignore
      }

      return array;
   }

   private static JSONObject buildDeviceInfo() {
      JSONObject obj = new JSONObject();

      try {
         JSONArray devIds = new JSONArray();

         try {
            // Each available identifier adds two entries of the same id type: hash_type 1 from
            // hashString and hash_type 2 from hashSecondary.
            if (SdkConfig.INSTANCE.getImei() != null) {
               JSONObject imei = new JSONObject();
               imei.put("dev_id", HashUtil.hashString(SdkConfig.INSTANCE.getImei()));
               imei.put("dev_idtype", 1);
               imei.put("hash_type", 1);
               devIds.put(imei);
               JSONObject imeiSecondary = new JSONObject();
               imeiSecondary.put("dev_id", HashUtil.hashSecondary(SdkConfig.INSTANCE.getImei()));
               imeiSecondary.put("dev_idtype", 1);
               imeiSecondary.put("hash_type", 2);
               devIds.put(imeiSecondary);
            }
         } catch (Exception e) {
            // ignore
         }

         // Each identifier has its own try block, so a failure for one still lets the others be
         // added.
         try {
            if (SdkConfig.INSTANCE.getSerialNumber() != null) {
               JSONObject serial = new JSONObject();
               serial.put("dev_id", HashUtil.hashString(SdkConfig.INSTANCE.getSerialNumber()));
               serial.put("dev_idtype", 8);
               serial.put("hash_type", 1);
               devIds.put(serial);
               JSONObject serialSecondary = new JSONObject();
               serialSecondary.put("dev_id", HashUtil.hashSecondary(SdkConfig.INSTANCE.getSerialNumber()));
               serialSecondary.put("dev_idtype", 8);
               serialSecondary.put("hash_type", 2);
               devIds.put(serialSecondary);
            }
         } catch (Exception e) {
            // ignore
         }

         try {
            if (SdkConfig.INSTANCE.getAndroidId() != null) {
               JSONObject androidId = new JSONObject();
               androidId.put("dev_id", HashUtil.hashString(SdkConfig.INSTANCE.getAndroidId()));
               androidId.put("dev_idtype", 3);
               androidId.put("hash_type", 1);
               devIds.put(androidId);
               JSONObject androidIdSecondary = new JSONObject();
               androidIdSecondary.put("dev_id", HashUtil.hashSecondary(SdkConfig.INSTANCE.getAndroidId()));
               androidIdSecondary.put("dev_idtype", 3);
               androidIdSecondary.put("hash_type", 2);
               devIds.put(androidIdSecondary);
            }
         } catch (Exception e) {
            // ignore
         }

         obj.put("dev_id", devIds);
         obj.put("oaid", SdkConfig.INSTANCE.getOaid());
         obj.put("os_type", 2);
         obj.put("os_version", Build.VERSION.RELEASE);
         obj.put("dev_brand", Build.BRAND);
         obj.put("dev_model", Build.MODEL);
         obj.put("dev_type", 2);
         obj.put("screen_width", SdkConfig.INSTANCE.getScreenWidth());
         obj.put("screen_height", SdkConfig.INSTANCE.getScreenHeight());
         obj.put("screen_density", (double)SdkConfig.INSTANCE.getScreenDensity());
         obj.put("screen_orientation", 1);

         int level = SdkConfig.INSTANCE.getDeviceLevel();
         int carrierId = 0;
         // Device levels 0, 1 and 2 select fixed carrier ids; any other level sends 0.
         if (level == 0) {
            carrierId = 70120;
         } else if (level == 1) {
            carrierId = 70123;
         } else if (level == 2) {
            carrierId = 70121;
         }
         obj.put("carrier_id", carrierId);
         // dpi is derived from density, e.g. density 2.75 gives 160 × 2.75 = 440.0.
         obj.put("dpi", (double)(160.0F * SdkConfig.INSTANCE.getScreenDensity()));
      } catch (Throwable t) {
         t.printStackTrace();
      }

      return obj;
   }

   private static JSONObject buildAppInfo() {
      JSONObject info = new JSONObject();

      try {
         info.put("app_name", SdkConfig.INSTANCE.getAppName());
         info.put("package_name", SdkConfig.INSTANCE.getPackageName2());
         info.put("app_version", SdkConfig.INSTANCE.getAppVersion());
         info.put("sdk_n", "3.30.3");
         info.put("sdk_v", "3030003");
         info.put("adx_v", SdkConfig2.getSdkVersion());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return info;
   }

   private String buildUid() {
      // Channel starts empty, becomes "0" in test mode, and is then overwritten by extras whenever
      // extras exist.
      String channel = "";
      if (this.testMode) {
         channel = "0";
      }

      if (this.extras != null) {
         try {
            // A missing key sets channel to null, which string concatenation below turns into the
            // text null.
            channel = (String)this.extras.get("channel");
         } catch (Exception e) {
            // ignore
         }
      }

      try {
         // Including the current time makes the uid differ between calls, even for the same app
         // and channel.
         String hashId = HashUtil.hashString(SdkConfig.INSTANCE.getAppId() + channel + System.currentTimeMillis());
         return hashId != null ? hashId.toLowerCase() : "";
      } catch (Throwable t) {
         t.printStackTrace();
         return "";
      }
   }

   // Keeps the last 10 ad ids in a ring buffer
   public static void addRecentAdId(String adId) {
      // Empty or null ids are skipped and do not advance the index.
      if (TextUtils.isEmpty(adId)) {
         return;
      }

      if (AdRequest.recentAdIds == null) {
         AdRequest.recentAdIds = new String[10];
      }

      // Worked example: after 12 ids, slots 0 and 1 hold ids 11 and 12, and recentIndex is 2.
      AdRequest.recentAdIds[AdRequest.recentIndex] = adId;
      AdRequest.recentIndex++;
      AdRequest.recentIndex = AdRequest.recentIndex % 10;
   }

   private static String joinRecentAdIds() {
      if (AdRequest.recentAdIds == null) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();
         String[] array = AdRequest.recentAdIds;
         int length = array.length;

         // Walks slots in array order, not insertion order, so after wrap-around newer ids can
         // appear before older ones.
         for(int i = 0; i < length; ++i) {
            String adId = array[i];
            if (!TextUtils.isEmpty(adId)) {
               builder.append(adId);
               builder.append(",");
            }
         }
         // Drops the trailing comma, so slots holding a and b give "a,b"; with no ids the result
         // is an empty string.
         if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
         }
         return builder.toString();
      }
   }

   /**
    * Per-request placement settings that buildPostData and buildAdsArray copy into the body.
    */
   public static final class AdConfig {
      public int priority;
      public int percent;
      public int level;
      public double splitflow;
      public String spaceType;
      /**
       * Its value field is sent as splitstate.
       */
      public AdStrategy config;

      public AdConfig(int priority, int percent, int level, double splitflow, AdStrategy config, String spaceType) {
         this.priority = priority;
         this.percent = percent;
         this.level = level;
         this.splitflow = splitflow;
         this.spaceType = spaceType;
         this.config = config;
      }
   }
}
