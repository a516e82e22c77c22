package app.ads;

import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class AnalyticsReporter {
  /**
   * Single worker thread for inserts, so the shared providerClient is only acquired, used and
   * reset from this one thread.
   */
  private final static ExecutorService executor = Executors.newSingleThreadExecutor();
  private static ExecutorService initExecutor = Executors.newSingleThreadExecutor();
  /**
   * Acquired lazily on the first insert at API 16 and above; released and cleared on
   * DeadObjectException so that a later insert acquires a fresh client.
   */
  private static ContentProviderClient providerClient;
  private static String authority;
  /**
   * setAuthority maps paths 0 to 7 under the authority to codes equal to their own number.
   */
  private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  private static final Pattern keyPattern = Pattern.compile("^[0-9a-zA-Z_]+$");

  static void insertRecord(final Context context, final String key,
      final ContentValues values, final int type) {
    if (null == context || null == key) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          values.put("K", key);
          Uri uri = Uri.parse("content://" + authority + "/" + type);
          // At API 16 and above an unstable client is used, so a dead provider process surfaces as
          // DeadObjectException instead of killing this process; older releases go through
          // RePlugin's PluginProviderClient.
          if (Build.VERSION.SDK_INT >= 16) {
            if (providerClient == null) {
              providerClient = context.getContentResolver().acquireUnstableContentProviderClient(
                  authority);
            }
            if (providerClient != null) {
              providerClient.insert(uri, values);
            }
          } else {
            context.getContentResolver();
            PluginProviderClient.insert(RePlugin.getPluginContext(), uri, values);
          }
        } catch (DeadObjectException e) {
          if (providerClient != null) {
            providerClient.release();
            providerClient = null;
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * A null or empty name is stored as "NULL". The record goes under type 5, keyed by appkey, with
   * T set to wall-clock milliseconds.
   */
  public static void reportStatus(Context context, String name, int status, String appkey) {
    if (TextUtils.isEmpty(name)) {
      name = "NULL";
    }
    final ContentValues onestatus = new ContentValues();
    onestatus.put("N", name);
    onestatus.put("S", status);
    onestatus.put("T", System.currentTimeMillis());
    insertRecord(context, appkey, onestatus, 5);
  }

  /**
   * The listener is registered synchronously, with hostAppKey as the broadcast action suffix,
   * before the provider call is queued.
   */
  public static void init(final Context context, final String hostAppKey, final String appKey,
      final String channel,
      AbListener listener,
      final boolean enableIntegrateMode,
      final boolean abTestEnable) {
    if (listener != null) {
      ListenerRegistry.instance.register(context, hostAppKey, appKey, listener);
    }
    Runnable r = new Runnable() {
      @Override
      public final void run() {
        Bundle data = new Bundle(getClass().getClassLoader());
        data.putString("AB_KEY_HOST_APPKE", hostAppKey);
        data.putString("AB_CHANNEL", channel);
        data.putBoolean("AB_KEY_ABTEST_ENABLE", abTestEnable);
        data.putBoolean("AB_KEY_ENABLE_INTEGRATE_MODE", enableIntegrateMode);
        callProvider(context, "AB_INIT", appKey, data);
      }
    };
    initExecutor.execute(r);
  }

  /**
   * Adds the appkey to the caller's bundle and calls the provider's root URI. Any failure,
   * including a missing provider, is logged and returns null.
   */
  private static Bundle callProvider(Context context, String method, String appkey, Bundle config) {
    Bundle bundle = null;
    try {
      config.putString("AB_APPKEY", appkey);
      bundle = context.getContentResolver().call(Uri.parse("content://" + authority),
              method, null, config);
    } catch (Throwable e) {
      Log.e("ABTest", "", e);
    }
    return bundle;
  }

  /**
   * A null id drops the event. Attributes become a JSON string in column A; if the conversion
   * throws, the event is still sent without A. The record is stored under type 7.
   */
  static void reportEvent(final Context context, final String appkey, final String id,
      Map<String, String> attributes,
      final String subtype) {
    if (id == null) {
      return;
    }
    final ContentValues onestatus = new ContentValues();
    onestatus.put("I", id);
    onestatus.put("TS", System.currentTimeMillis());
    onestatus.put("T", 0);
    onestatus.put("ST", subtype);
    onestatus.put("DL", 5);
    onestatus.put("V", "1");
    if (attributes != null) {
      JSONObject jsonObject = null;
      try {
        jsonObject = new JSONObject(attributes);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (jsonObject != null) {
        onestatus.put("A", jsonObject.toString());
      }
    }
    insertRecord(context, appkey, onestatus, 7);
  }

  /**
   * Only the first non-null package name takes effect and later calls are ignored, so the matcher
   * receives its eight paths once.
   */
  static void setAuthority(String packageName) {
    if (packageName != null && authority == null) {
      authority = "net.qihoo.dc.analytics." + String.valueOf(packageName);
      for (int i = 0; i < 8; i++) {
        uriMatcher.addURI(authority, String.valueOf(i), i);
      }
    }
  }

  /**
   * Looks up the weak listener for the intent's appkey extra. A missing extra, an unknown key or a
   * collected listener ends the call, and every exception is swallowed.
   */
  static final class UpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
      try {
        ListenerRegistry registry = ListenerRegistry.instance;
        try {
          final WeakReference<AbListener> reference;
          String appkey = intent.getStringExtra("appkey");
          reference = appkey == null ? null : registry.listeners.get(appkey);
          AbListener listener = reference == null ? null : reference.get();
          if (listener != null && intent.getAction() != null) {
            // The action is only matched; no callback is dispatched to the listener.
            intent.getAction().equals("AB_TEST_UPDATED_" + registry.actionSuffix);
          }
        } catch (Exception e) {
          return;
        }
      } catch (Throwable throwable) {
      }
    }
  }

  /**
   * A single shared instance. register is synchronized, but UpdateReceiver reads listeners and
   * actionSuffix without taking that lock.
   */
  static final class ListenerRegistry {

    static final ListenerRegistry instance = new ListenerRegistry();
    Map<String, WeakReference<AbListener>> listeners = new HashMap<>();
    private BroadcastReceiver receiver;
    String actionSuffix;

    /**
     * A null listener unregisters the one receiver shared by all appkeys and removes only this
     * appkey's entry. Weak references let a listener with no other strong reference be collected,
     * after which broadcasts for its appkey are ignored.
     */
    final synchronized void register(Context context, String suffix, String appkey,
        AbListener listener) {
      if (context == null) {
        return;
      }
      actionSuffix = suffix;
      if (listener == null) {
        if (receiver != null) {
          context.unregisterReceiver(receiver);
          receiver = null;
        }
        listeners.remove(appkey);
      } else {
        if (receiver == null) {
          UpdateReceiver receiver = new UpdateReceiver();
          IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction("AB_TEST_UPDATED_" + suffix);
          this.receiver = receiver;
          context.registerReceiver(receiver, intentFilter);
        }

        listeners.put(appkey, new WeakReference<>(listener));
      }
    }
  }
}
