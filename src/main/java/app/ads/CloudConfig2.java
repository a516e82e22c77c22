/*
 * Fetches cloud configuration for the registered config providers and hands each provider its part
 * of the reply. requestConfig runs only in the main app process, only with a network connection
 * and only after a throttle interval. It rebuilds the shared providers list, then either builds a
 * test reply locally or posts a JSON body to the server. dispatchResponse splits the reply object
 * by each provider's name. The static providers list is shared by buildPostBody and
 * dispatchResponse, so it must be filled before either runs.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.qihoo.ak.utils.ServerAddress;

public final class CloudConfig2
{
  /**
   * Rebuilt on each request that passes the checks. dispatchResponse reads whatever list the
   * latest request left.
   */
  private static List<CloudConfig> providers;
  
  /**
   * paramBoolean selects the throttle interval: true for a forced request, false for a regular
   * one.
   */
  public static void requestConfig(final Context paramContext, boolean paramBoolean)
  {
    if (paramContext == null) {
      return;
    }
    // Only the process whose name equals the package name may fetch; any other process returns
    // silently.
    if (!TextUtils.equals(ProcessCmdline.getProcessName(), paramContext.getPackageName())) {
      return;
    }
    if (!NetworkUtils.isConnected(paramContext))
    {
      Logger2.error("CloudRequest", new Object[] { "网络未连接，不能拉取云控！！！" });
      return;
    }
    long l1 = AdCloudConfigStore.getRequestTime(paramContext);
    if (GopSdk.debug) {
      Logger2.info("CloudRequest", "last_request_time: : ".concat(String.valueOf(l1)));
    }
    // abs makes a stored time ahead of the clock still count as recent. For example, a stored time
    // 1 hour ahead gives 3,600,000 ms, which blocks a regular request.
    long l2 = Math.abs(System.currentTimeMillis() - l1);
    // Throttle: 6 hours between regular requests, 10 minutes between forced ones; skipped for test configs
    if (!AdTestConfig.loaded)
    {
      if (!paramBoolean)
      {
        if (l2 < 21600000L)
        {
          Logger2.warn("CloudRequest", "云控拉取时间未超过6小时");
          return;
        }
      }
      else if (l2 < 600000L)
      {
        Logger2.warn("CloudRequest", "Request cloud config too frequent, should be more than 10 minutes!");
        return;
      }
    }
    // The request time is saved before the fetch, so a failed request still starts a new throttle
    // window.
    AdCloudConfigStore.saveRequestTime(paramContext, System.currentTimeMillis());
    if (providers == null) {
      providers = new ArrayList<>();
    }
    // Scene configs come first, then the fixed singletons. This order is the order of the index
    // entries in the post body and of the handleResponse calls.
    providers.clear();
    for (Map.Entry<String, SceneAdConfig> entry : SceneConfigStore.scenes.entrySet()) {
      providers.add(entry.getValue().config);
    }
    providers.add(AppIdCloud.instance);
    providers.add(VideoCoverCloud.instance);
    providers.add(FloatBanner.instance);
    providers.add(AdConfigCloud.instance);
    providers.add(Splash.instance);
    providers.add(SpliceCloud.getInstance());
    providers.add(BannerCloud.instance);
    providers.add(SuggestAppCloud.instance);
    providers.add(AdFilter.instance);
    providers.add(SplashNativeCloud.getInstance());
    // Must run after the list is filled, since the index array is built from providers.
    String postBody = buildPostBody(paramContext);
    // With debug on and a test config loaded, no network call is made, and the test JSON goes
    // through the same dispatch path.
    if ((GopSdk.debug) && (AdTestConfig.loaded))
    {
      Logger2.info("CloudRequest", "load type a");
      MainThreadHelper.runOnDaemon(new Runnable()
      {
        @Override
        public final void run()
        {
          String str = AdTestConfig.buildTestConfigJson(paramContext);
          dispatchResponse(paramContext, str);
        }
      });
      return;
    }
    // The bid query value is the result of TokenFormatter.generateUniqueId() appended to the
    // resolved server address.
    String url = ServerAddress.of("http://cloud.config.example/c/v3?bid=") + TokenFormatter.generateUniqueId();
    if (GopSdk.debug)
    {
      Logger2.info("CloudRequest", "url: ".concat(String.valueOf(url)));
      Logger2.info("CloudRequest", "post: ".concat(String.valueOf(postBody)));
    }
    boolean debug = GopSdk.debug;
    Logger2.info("CloudRequest", "load type c");
    HttpManager.getInstance().postJson(url, postBody, new StringResponseCallback()
    {
      @Override
      public final void onSuccess(String paramAnonymousObject, Object... paramAnonymousVarArgs)
      {
        String response = paramAnonymousObject;
        (new Object[1])[0] = "requestConfig onSuccess";
        dispatchResponse(paramContext, response);
      }
      
      @Override
      public final void onFailure(int paramAnonymousInt, Object paramAnonymousObject)
      {
        // Failures are only logged. The request time saved earlier still holds, so the next try
        // waits out the throttle.
        Logger2.error("CloudRequest", new Object[] { "requestConfig errCode= " + paramAnonymousInt + " errorMessage= " + paramAnonymousObject });
      }
    });
  }
  
  /**
   * Builds the JSON request body from OS, device and app details, SdkConfig values, network type,
   * carrier id and the new-user flag. It also adds an "index" array with one {m: name, i: index}
   * entry per named provider. Any exception yields an empty string, which requestConfig still
   * posts.
   */
  private static String buildPostBody(Context paramContext)
  {
    try
    {
      JSONObject localObject1 = new JSONObject();
      JsonUtils.put(localObject1, "os_api", "" + Build.VERSION.SDK_INT);
      JsonUtils.put(localObject1, "os_version", Build.VERSION.RELEASE);
      JsonUtils.put(localObject1, "os_type", "2");
      JsonUtils.put(localObject1, "os_device", Build.MODEL);
      JsonUtils.put(localObject1, "os_brand", Build.BRAND);
      String str = paramContext.getPackageName();
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(str, 0);
      JsonUtils.put(localObject1, "app_pkg", str);
      JsonUtils.put(localObject1, "app_vname", localPackageInfo.versionName);
      JsonUtils.put(localObject1, "app_vcode", "" + localPackageInfo.versionCode);
      SdkConfig sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "plugin_pkg", SdkConfig.getPlatform());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "plugin_vname", SdkConfig.getUid());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "plugin_vcode", SdkConfig.getRegion());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "pluginsdk_pkg", SdkConfig.getSessionId());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "pluginsdk_vname", SdkConfig.getFrom());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "pluginsdk_vcode", SdkConfig.getPosition());
      JsonUtils.put(localObject1, "adsdk_vname", "3.30.3");
      JsonUtils.put(localObject1, "adsdk_vcode", "3030003");
      JsonUtils.put(localObject1, "adx_v", SdkConfig2.getSdkVersion());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "project", SdkConfig.getAppKey());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "channel", SdkConfig.getSubChannel());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "wid", SdkConfig.getAppId());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "oaid", SdkConfig.getOaid());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "aid", SdkConfig.getHashedAndroidId());
      sdkConfig = SdkConfig.INSTANCE;
      JsonUtils.put(localObject1, "azid", SdkConfig.getAndroidId());
      JsonUtils.put(localObject1, "location", "");
      JsonUtils.put(localObject1, "network_type", NetworkUtils.getNetworkType(paramContext));
      String operator = NetworkUtils.getOperator(paramContext);
      int i;
      // Known operator codes map to fixed numeric carrier ids; an empty, null or unrecognised
      // operator sends 0.
      if (!TextUtils.isEmpty(operator))
      {
        switch (operator)
        {
        case "CMCC": 
          i = 70120;
          break;
        case "CU": 
          i = 70123;
          break;
        case "CT": 
          i = 70121;
          break;
        default: 
          i = 0;
          break;
        }
      }
      else
      {
        i = 0;
      }
      JsonUtils.put(localObject1, "carrier_id", i);
      JsonUtils.put(localObject1, "new_aduser", isNewAdUser());
      JSONArray localObject2 = new JSONArray();
      if ((providers != null) && (providers.size() > 0))
      {
        for (CloudConfig localCloudConfig : providers)
        {
          // Providers with a null or empty name are left out, just as dispatchResponse skips them.
          if ((localCloudConfig != null) && (!TextUtils.isEmpty(localCloudConfig.name))) {
            try
            {
              JSONObject localJSONObject = new JSONObject();
              JsonUtils.put(localJSONObject, "m", localCloudConfig.name);
              GopSdk sdkContext = GopSdk.INSTANCE;
              // The index is read through the SDK's stored context, while the file check below
              // uses the passed context.
              long index = AdCloudConfigStore.getAdIndex(GopSdk.getContext(), localCloudConfig.name);
              // an index without its config file on disk is reset so the server resends it
              if ((index > 0L) && (!localCloudConfig.getVersionedFile(paramContext).exists()))
              {
                localCloudConfig.saveIndex(0L);
                index = 0L;
              }
              JsonUtils.put(localJSONObject, "i", index);
              localObject2.put(localJSONObject);
            }
            catch (Throwable localThrowable)
            {
              // A failure on one provider drops only that entry; the rest of the body is still
              // built.
              Logger2.error("CloudRequest", new Object[] { localThrowable.getCause() });
            }
          }
        }
      }
      JsonUtils.put(localObject1, "index", localObject2);
      return localObject1.toString();
    }
    catch (Throwable localThrowable)
    {
      Logger2.error("CloudRequest", new Object[] { localThrowable.getCause() });
      return "";
    }
  }
  
  /**
   * Returns the flag as the string "1" or "0", combining the package's last update time with a
   * stored first-check time. For example, an app updated 3 days ago with no stored time saves now
   * and returns "1". Checked again 8 days later, it is 11 days since the update but 8 days since
   * the first check, so it returns "0".
   */
  private static String isNewAdUser()
  {
    try
    {
      long l = GopSdk.appContext.getPackageManager().getPackageInfo(GopSdk.appContext.getPackageName(), 0).lastUpdateTime;
      Logger2.info("CloudRequest", " last update time :".concat(String.valueOf(l)));
      long now = System.currentTimeMillis();
      // installed or updated within the last 28 days
      if (now - l <= 2.4192E09)
      {
        if (AdCloudConfigStore.getNewUserValidity(GopSdk.appContext) == 0L)
        {
          AdCloudConfigStore.saveNewUserValidity(GopSdk.appContext, now);
          return "1";
        }
        // the new-user state lasts 7 days from the first check
        if (now - AdCloudConfigStore.getNewUserValidity(GopSdk.appContext) > 604800000L) {
          return "0";
        }
        return "1";
      }
      // Beyond 28 days the answer is "0" without reading or saving the stored time.
      return "0";
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      // A missing package info counts as not a new user.
      localNameNotFoundException.printStackTrace();
      return "0";
    }
  }
  
  /**
   * Hands each named provider the sub-object under its name; optJSONObject gives null when the key
   * is absent or not an object.
   */
  static void dispatchResponse(Context paramContext, String response)
  {
    if (GopSdk.debug) {
      try
      {
        Logger2.info("CloudRequest", "response: " + new JSONObject(response).toString());
      }
      catch (Exception localException)
      {
        Logger2.error("CloudRequest", new Object[] { localException.getCause() });
      }
    }
    List<CloudConfig> list = providers;
    // With no providers, the reply is ignored and expired show records are not cleared.
    if ((list != null) && (list.size() > 0)) {
      try
      {
        JSONObject localJSONObject = new JSONObject(response);
        // An empty reply object skips the providers but still clears expired show-time records.
        if (localJSONObject.length() > 0)
        {
          for (CloudConfig localCloudConfig : providers)
          {
            if ((localCloudConfig != null) && (!TextUtils.isEmpty(localCloudConfig.name))) {
              // Each provider runs in its own try, so one failing handler does not stop the
              // others.
              try
              {
                localCloudConfig.handleResponse(paramContext, localJSONObject.optJSONObject(localCloudConfig.name));
              }
              catch (Throwable localThrowable2)
              {
                localThrowable2.printStackTrace();
              }
            }
          }
        }
        ShowTimesManager.INSTANCE.clearExpiredRecords(paramContext);
        return;
      }
      catch (Throwable localThrowable1)
      {
        // A reply that is not valid JSON ends here, with no provider calls and no record cleanup.
        localThrowable1.printStackTrace();
        return;
      }
    }
  }
}
