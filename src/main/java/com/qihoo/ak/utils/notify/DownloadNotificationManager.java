/*
 * Keeps one DownloadNotification per download id in a concurrent map and pushes each state change
 * to the system NotificationManager. Each update method looks up the entry and creates it through
 * getOrCreateNotification when it is absent. It then changes the entry's state and re-posts it
 * under the same notification id, so the existing status-bar entry is replaced rather than
 * duplicated. Nothing happens unless PackageHelper.hasNotificationCompat() is true.
 * cancelNotification is the only path that removes an entry.
 */
package com.qihoo.ak.utils.notify;

import android.app.NotificationManager;
import android.os.CountDownTimer;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.PackageHelper;
import com.qihoo.ak.utils.broadcast.ConnectivityMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadNotificationManager {
   final NotificationManager notificationManager;
   /**
    * Keyed by download id; entries stay until cancelNotification removes them, and this same map
    * instance is handed out by getDownloads.
    */
   private ConcurrentHashMap<Integer, DownloadNotification> downloads = new ConcurrentHashMap();

   public DownloadNotificationManager() {
      this.notificationManager = (NotificationManager)AppContext.getContext().getSystemService("notification");
      // Registers the four notification click action names with ConnectivityMonitor once, when the
      // manager is built.
      ConnectivityMonitor.getInstance().addAction("ak.engine.download.notification_click_action_pause");
      ConnectivityMonitor.getInstance().addAction("ak.engine.download.notification_click_action_running");
      ConnectivityMonitor.getInstance().addAction("ak.engine.download.notification_click_action_finish");
      ConnectivityMonitor.getInstance().addAction("ak.engine.download.notification_click_action_error");
   }

   /**
    * Synchronized so two callers racing on the same new id cannot both pass the containsKey check
    * and post two entries. Returns null when the notification support check fails or any step
    * throws.
    */
   public final synchronized DownloadNotification getOrCreateNotification(int downloadId, String appName) {
      try {
         if (PackageHelper.hasNotificationCompat()) {
            DownloadNotification notification;
            if (!this.downloads.containsKey(downloadId)) {
               notification = new DownloadNotification(downloadId, appName);
               this.downloads.put(downloadId, notification);
               this.notificationManager.notify(notification.getNotificationId(), notification.getNotification());
               return notification;
            } else {
               // A second request for a known id reuses the stored notification and calls reset()
               // on it instead of replacing it; it is not re-posted here.
               Logger2.devInfo("重复添加下载通知...");
               notification = (DownloadNotification)this.downloads.get(downloadId);
               if (notification != null) {
                  notification.reset();
               }

               return notification;
            }
         }
      } catch (Exception e) {
         ;
      }

      return null;
   }

   public final void pauseNotification(int downloadId, String appName) {
      try {
         if (PackageHelper.hasNotificationCompat()) {
            DownloadNotification notification = (DownloadNotification)this.downloads.get(downloadId);
            // Falls back to creation so a pause for an id never seen before still gets an entry;
            // creation posts it once and the notify below posts it again in the paused state.
            if (notification == null) {
               notification = this.getOrCreateNotification(downloadId, appName);
            }

            notification.pause();
            this.notificationManager.notify(notification.getNotificationId(), notification.getNotification());
         }
      } catch (Exception e) {
         ;
      }

   }

   public final void resumeNotification(int downloadId, String appName) {
      try {
         if (PackageHelper.hasNotificationCompat()) {
            DownloadNotification notification = (DownloadNotification)this.downloads.get(downloadId);
            if (notification == null) {
               notification = this.getOrCreateNotification(downloadId, appName);
            }

            notification.resume();
            this.notificationManager.notify(notification.getNotificationId(), notification.getNotification());
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Unlike the other update methods this one has no surrounding try, so an exception from the
    * lookup or creation reaches the caller.
    */
   public final void showWithDelay(int downloadId, String appName) {
      if (PackageHelper.hasNotificationCompat()) {
         DownloadNotification existing = (DownloadNotification)this.downloads.get(downloadId);
         if (existing == null) {
            existing = this.getOrCreateNotification(downloadId, appName);
         }
         final DownloadNotification notification = existing;

         (new CountDownTimer(200L, 100L) {
            public void onTick(long millisUntilFinished) {
            }

            // Runs once after the 200 ms countdown, since the 100 ms ticks do nothing; it then
            // marks the notification complete and re-posts it, dropping any exception.
            public void onFinish() {
               try {
                  notification.complete();
                  DownloadNotificationManager.this.notificationManager.notify(notification.getNotificationId(), notification.getNotification());
               } catch (Exception e) {
                  ;
               }

            }
         }).start();
      }

   }

   public final void failNotification(int downloadId, String appName) {
      try {
         if (PackageHelper.hasNotificationCompat()) {
            DownloadNotification notification = (DownloadNotification)this.downloads.get(downloadId);
            if (notification == null) {
               notification = this.getOrCreateNotification(downloadId, appName);
            }

            notification.fail();
            this.notificationManager.notify(notification.getNotificationId(), notification.getNotification());
         }
      } catch (Exception e) {
         ;
      }

   }

   public final void updateProgress(int downloadId, int progress, String appName) {
      try {
         if (PackageHelper.hasNotificationCompat()) {
            DownloadNotification notification = (DownloadNotification)this.downloads.get(downloadId);
            if (notification == null) {
               notification = this.getOrCreateNotification(downloadId, appName);
            }

            notification.setProgress(progress);
            this.notificationManager.notify(notification.getNotificationId(), notification.getNotification());
         }
      } catch (Exception e) {
         ;
      }

   }

   public final void cancelNotification(int downloadId) {
      try {
         if (PackageHelper.hasNotificationCompat()) {
            DownloadNotification notification = (DownloadNotification)this.downloads.get(downloadId);
            if (notification != null) {
               // The two-argument remove deletes the entry only if the id still maps to this same
               // instance, so a notification created for that id after the lookup is left in
               // place.
               this.downloads.remove(downloadId, notification);
               this.notificationManager.cancel(notification.getNotificationId());
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Returns the live map, not a copy, so callers see and can change the manager's current
    * entries.
    */
   public final Map<Integer, DownloadNotification> getDownloads() {
      return this.downloads;
   }
}
