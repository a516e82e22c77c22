/*
 * Keeps the notification state for one download in a NotificationBuilderCompat. The constructor
 * sets up the builder only when a support v4 or androidx core library is present. After that,
 * pause, resume, setProgress, complete and fail rewrite the builder's title, progress and tap
 * action, each through showNotification, which attaches a broadcast PendingIntent carrying the
 * download id and app name. A finished flag is set by complete and fail and cleared by reset, and
 * it keeps pause and resume from replacing a final state. getNotification builds the current
 * Notification for the caller to post.
 */
package com.qihoo.ak.utils.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.PackageHelper;

public final class DownloadNotification {
   private int notificationId;
   private NotificationBuilderCompat builder2;
   /**
    * Once true, pause and resume leave the builder unchanged, though setProgress still updates it.
    */
   private boolean finished = false;
   private String appName;
   private String channelId = "ak_channel";
   private String channelName = "ak_name";

   public DownloadNotification(int downloadId, String appName) {
      this.notificationId = downloadId;
      this.appName = TextUtils.isEmpty(appName) ? "" : appName;
      if (!PackageHelper.hasSupportV4() && !PackageHelper.hasAndroidxCore()) {
         Logger2.v("application must be imploded support v4 or androidx");
      } else {
         this.builder2 = new NotificationBuilderCompat(this.channelId, this.channelName);
         this.builder2.setSmallIcon(17301633);
         this.builder2.setAutoCancel();
         this.builder2.setTicker("开始下载");
         this.builder2.setContentTitle("应用" + this.appName + "开始下载");
         this.finished = false;
      }
   }

   public final int getNotificationId() {
      // Offsets the download id by 10000, so id 5 gives 10005. showNotification also uses this
      // value as the PendingIntent request code, so distinct download ids get distinct pending
      // intents.
      return this.notificationId + 10000;
   }

   public final Notification getNotification() {
      Notification notification = this.builder2.buildNotification();
      if (notification == null) {
         throw new RuntimeException("getNotification error");
      } else {
         return notification;
      }
   }

   public final synchronized void pause() {
      if (!this.finished) {
         this.showNotification("应用" + this.appName + "下载(暂停中)", "ak.engine.download.notification_click_action_pause");
      }

   }

   public final synchronized void resume() {
      Logger2.devInfo("setContinue");
      if (!this.finished) {
         this.showNotification("应用" + this.appName + "正在下载...", "ak.engine.download.notification_click_action_running");
      }

   }

   public final synchronized void complete() {
      Logger2.devInfo("setCompleted");
      this.finished = true;
      this.builder2.setSmallIcon(17301634);
      this.builder2.setProgress(100);
      this.showNotification("应用" + this.appName + "下载完成", "ak.engine.download.notification_click_action_finish");
   }

   public final synchronized void fail() {
      this.finished = true;
      this.showNotification("应用" + this.appName + "下载失败", "ak.engine.download.notification_click_action_error");
   }

   public final synchronized void setProgress(int progress) {
      Logger2.devInfo("setProgress:".concat(String.valueOf(progress)));
      // Clamps the value into 0..100 before it reaches the builder, so 150 becomes 100 and -3
      // becomes 0.
      if (progress > 100) {
         progress = 100;
      }

      if (progress < 0) {
         progress = 0;
      }

      this.builder2.setProgress(progress);
      this.showNotification("应用" + this.appName + "正在下载...", "ak.engine.download.notification_click_action_running");
   }

   private synchronized void showNotification(String title, String action) {
      Intent intent = new Intent(action);
      // This extra carries the raw download id, not the offset value returned by
      // getNotificationId.
      intent.putExtra("notificationId", this.notificationId);
      intent.putExtra("name", this.appName);
      intent.setPackage(AppContext.getContext().getPackageName());
      PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), this.getNotificationId(), intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
      this.builder2.setContentTitle(title);
      this.builder2.setContentIntent(pendingIntent);
   }

   public final synchronized void reset() {
      this.finished = false;
   }
}
