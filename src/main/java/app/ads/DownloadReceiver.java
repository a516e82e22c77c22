/*
 * Relays download and install progress events, sent as broadcasts, to objects that asked to hear
 * about one download ID. The broadcast receiver forwards each intent to handleIntent, which turns
 * the action string into a numeric event type plus whatever extras that event carries. It then
 * calls the matching callback on every registered listener whose download ID equals the intent's
 * ID. If no listener matches, a subset of events goes to AdDownloadHelper instead. The listener
 * list is shared static state, guarded by synchronizing on the list itself, and
 * registerDownloadReceiver must run before any events can arrive.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadReceiver
{
  private static final String TAG = "ht";
  /**
   * Listeners are held through weak references, so registering here does not keep a listener
   * alive. Entries whose referent has been collected are pruned lazily by cleanupListeners before
   * each add and each dispatch.
   */
  private static final ArrayList<WeakReference<DownloadListener2>> listeners = new ArrayList<>();
  /**
   * One shared receiver instance serves every registration. It only hands the intent to
   * handleIntent, so all parsing and dispatch happen on the thread that delivers the broadcast.
   */
  private static final BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public final void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent)
    {
      handleIntent(paramAnonymousIntent);
    }
  };
  
  /**
   * Subscribes the shared receiver to the twelve download and install actions that handleIntent
   * understands.
   */
  public static final void registerDownloadReceiver(Context paramContext)
  {
    try
    {
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOAD");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONPROGRESSUPDATE");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADFINISHED");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADFAILED");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADPAUSEED");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADRESUMEED");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADCANCELED");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONSTARTINSTALLAPK");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONINSTALLINGAPK");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONAPKINSTALLED");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONAPKINSTALLFAILED");
      localIntentFilter.addAction("ACTION_QIHOO_ADSDK_DOWNLOAD_ONNOAPK");
      // From API level 33 the receiver is registered as not exported, so broadcasts from other
      // apps do not reach it; older levels use the two-argument overload.
      if (Build.VERSION.SDK_INT >= 33) {
        paramContext.registerReceiver(receiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        paramContext.registerReceiver(receiver, localIntentFilter);
      }
      return;
    }
    catch (Exception paramException)
    {
      // Any exception thrown during registration is swallowed, so a failed registration fails
      // silently and no events will arrive.
      return;
    }
  }
  
  /**
   * Adds a listener at most once; duplicates are detected by reference identity, not equals().
   */
  public static final void addListener(DownloadListener2 paramDownloadListener2)
  {
    synchronized (listeners)
    {
      // Pruning first means a collected entry is never compared against and never counted as a
      // match.
      cleanupListeners();
      for (WeakReference<DownloadListener2> localWeakReference : listeners) {
        if (localWeakReference.get() == paramDownloadListener2) {
          return;
        }
      }
      listeners.add(new WeakReference<>(paramDownloadListener2));
      return;
    }
  }
  
  private static final void cleanupListeners()
  {
    Iterator<WeakReference<DownloadListener2>> localIterator = listeners.iterator();
    while (localIterator.hasNext()) {
      if (localIterator.next().get() == null) {
        localIterator.remove();
      }
    }
  }
  
  /**
   * Decodes the intent into an event type from 1 to 12, plus a progress value, a path, an error
   * code or an install type as the action requires, then dispatches it. Fields an action does not
   * use stay at 0 or null.
   */
  static void handleIntent(Intent intent)
  {
    // A null intent or an empty action is ignored entirely; nothing is logged or dispatched.
    if ((intent != null) && (!TextUtils.isEmpty(intent.getAction())))
    {
      Bundle extras = intent.getExtras();
      String downloadId;
      int actionType;
      int progress;
      String path;
      int errorCode;
      int installType;
      if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOAD"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        actionType = 1;
        progress = 0;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONPROGRESSUPDATE"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        // For example, a progress intent with KEY_PROGRESS 40 yields actionType 2 and progress 40.
        // A missing key yields progress 0.
        progress = extras.getInt("KEY_PROGRESS", 0);
        actionType = 2;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADFINISHED"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        path = extras.getString("KEY_DOWNLOAD_PATH");
        actionType = 3;
        progress = 0;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADFAILED"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        errorCode = extras.getInt("KEY_ERROR_CODE", 0);
        actionType = 4;
        progress = 0;
        path = null;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADPAUSEED"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        actionType = 5;
        progress = 0;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADRESUMEED"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        actionType = 6;
        progress = 0;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADCANCELED"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        actionType = 7;
        progress = 0;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONSTARTINSTALLAPK"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        actionType = 8;
        progress = 0;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONINSTALLINGAPK"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        actionType = 9;
        progress = 0;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONAPKINSTALLED"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        // Unlike the other integer extras, this read uses no explicit default, so Bundle's own
        // default of 0 applies when the key is absent.
        installType = extras.getInt("KEY_INSTALL_TYPE");
        actionType = 10;
        progress = 0;
        path = null;
        errorCode = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONAPKINSTALLFAILED"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        actionType = 11;
        progress = 0;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else if (intent.getAction().equals("ACTION_QIHOO_ADSDK_DOWNLOAD_ONNOAPK"))
      {
        downloadId = extras.getString("KEY_DOWNLOAD_ID");
        actionType = 12;
        progress = 0;
        path = null;
        errorCode = 0;
        installType = 0;
      }
      else
      {
        // An unrecognised action gets type 0 and a null ID. No listener can match a null ID, and
        // the fallback chain has no branch for 0, so the event is dropped after being logged.
        actionType = 0;
        progress = 0;
        path = null;
        errorCode = 0;
        downloadId = null;
        installType = 0;
      }
      // Listener callbacks run while the list's lock is held, so addListener calls on other
      // threads wait until the whole dispatch finishes.
      synchronized (listeners)
      {
        cleanupListeners();
        boolean handled = false;
        for (WeakReference<DownloadListener2> localWeakReference : listeners)
        {
          DownloadListener2 listener = localWeakReference.get();
          // Matching compares the intent's ID against each listener's current getDownloadId().
          // Every matching listener is notified, not just the first.
          if ((listener != null) && (downloadId != null) && (downloadId.equals(listener.getDownloadId())))
          {
            Logger2.error(TAG, new Object[] { "1 actionType=" + actionType + " downloadid=" + downloadId });
            if (actionType == 1) {
              listener.onDownload(downloadId);
            } else if (actionType == 2) {
              listener.onProgressUpdate(downloadId, progress);
            } else if (actionType == 3) {
              listener.onDownloadFinished2(downloadId, path);
            } else if (actionType == 4) {
              listener.onDownloadFailed2(downloadId, errorCode);
            } else if (actionType == 5) {
              listener.onDownloadPaused2(downloadId);
            } else if (actionType == 6) {
              listener.onDownloadResumed(downloadId);
            } else if (actionType == 7) {
              listener.onDownloadCanceled2(downloadId);
            } else if (actionType == 8) {
              listener.onStartInstallApk(downloadId);
            } else if (actionType == 9) {
              listener.onInstallingApk(downloadId);
            } else if (actionType == 10) {
              listener.onApkInstalled(downloadId, installType);
            } else if (actionType == 11) {
              listener.onApkInstallFailed(downloadId);
            } else if (actionType == 12) {
              listener.onNoApk();
            }
            // Any single match marks the event handled, which suppresses the AdDownloadHelper
            // fallback below for every listener.
            handled = true;
          }
        }
        // no registered listener for this download: fall back to the default handling
        if (!handled)
        {
          Logger2.error(TAG, new Object[] { "2 actionType=" + actionType + " downloadid=" + downloadId });
          // Only types 1, 2, 3, 4, 8 and 10 have a fallback; pause, resume, cancel, installing,
          // install-failed and no-APK events are dropped when no listener matches. The progress
          // fallback receives neither the ID nor the percentage.
          if (actionType == 1) {
            AdDownloadHelper.handleDownload(downloadId);
          } else if (actionType == 2) {
            AdDownloadHelper.handleProgress();
          } else if (actionType == 3) {
            AdDownloadHelper.handleFinished(downloadId);
          } else if (actionType == 4) {
            AdDownloadHelper.handleFailed(downloadId);
          } else if (actionType == 8) {
            AdDownloadHelper.handleStartInstall(downloadId);
          } else if (actionType == 10) {
            AdDownloadHelper.handleInstalled(downloadId);
          }
        }
        return;
      }
    }
  }
}
