/*
 * Wraps a NotificationCompat.Builder from either androidx or the older support library, reached
 * only through reflection so this class loads without either library being compiled in. The
 * constructor picks the builder class and, on API 26+ when channel ids are supported, creates a
 * low-importance channel before instantiating the builder. Each setter looks up and invokes the
 * matching builder method, and buildNotification produces the final Notification. If no builder
 * was made, each later reflective call throws inside its own catch, and buildNotification returns
 * null.
 */
package com.qihoo.ak.utils.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.PackageHelper;

import java.lang.reflect.Method;

public final class NotificationBuilderCompat {
   /**
    * Held as Object because its class is only known at runtime; stays null when the library class
    * is missing or construction fails.
    */
   private Object builder;
   private String channelId;
   private String channelName;

   public NotificationBuilderCompat(String channelId, String channelName) {
      if (PackageHelper.hasNotificationCompat()) {
         this.channelId = channelId;
         this.channelName = channelName;
         Class builderClass = null;
         // androidx is preferred when present; a missing class makes the constructor return early
         // with no builder.
         if (PackageHelper.hasAndroidxCore()) {
            try {
               builderClass = Class.forName("androidx.core.app.NotificationCompat$Builder");
            } catch (Throwable e) {
               return;
            }
         } else {
            try {
               builderClass = Class.forName("android.support.v4.app.NotificationCompat$Builder");
            } catch (Throwable e) {
               return;
            }
         }

         int sdkInt = Build.VERSION.SDK_INT;
         // The (Context, channelId) constructor is used only when the device is API 26+ and
         // PackageHelper reports channel id support; otherwise the single-Context constructor is
         // used.
         if (sdkInt >= 26 && PackageHelper.supportsChannelId()) {
            NotificationManager manager;
            NotificationChannel channel;
            if (Build.VERSION.SDK_INT >= 26) {
               // Importance 2 is NotificationManager.IMPORTANCE_LOW, so the channel posts without
               // sound.
               channel = new NotificationChannel(this.channelId, this.channelName, 2);
               manager = (NotificationManager)AppContext.getContext().getSystemService("notification");
               manager.createNotificationChannel(channel);
            }

            try {
               this.builder = builderClass.getConstructor(Context.class, String.class).newInstance(AppContext.getContext(), channelId);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         } else {
            try {
               this.builder = builderClass.getConstructor(Context.class).newInstance(AppContext.getContext());
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }

      }
   }

   public final void setSmallIcon(int icon) {
      if (PackageHelper.hasNotificationCompat()) {
         try {
            // getDeclaredMethod finds only methods declared directly on the builder class itself,
            // not inherited ones, unlike the getMethod lookups in the other setters.
            Method method = this.builder.getClass().getDeclaredMethod("setSmallIcon", Integer.TYPE);
            method.invoke(this.builder, icon);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   public final void setAutoCancel() {
      if (PackageHelper.hasNotificationCompat()) {
         try {
            Method method = this.builder.getClass().getMethod("setAutoCancel", Boolean.TYPE);
            // Always passes false, so the notification stays after the user taps it.
            method.invoke(this.builder, false);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   public final void setTicker(String ticker) {
      if (PackageHelper.hasNotificationCompat()) {
         try {
            Method setTicker = this.builder.getClass().getMethod("setTicker", CharSequence.class);
            setTicker.invoke(this.builder, ticker);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   public final void setContentTitle(String title) {
      if (PackageHelper.hasNotificationCompat()) {
         try {
            Method method = this.builder.getClass().getMethod("setContentTitle", CharSequence.class);
            method.invoke(this.builder, title);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   public final void setContentIntent(PendingIntent intent) {
      if (PackageHelper.hasNotificationCompat()) {
         try {
            Method method = this.builder.getClass().getMethod("setContentIntent", PendingIntent.class);
            method.invoke(this.builder, intent);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   public final void setProgress(int progress) {
      if (PackageHelper.hasNotificationCompat()) {
         try {
            Method method = this.builder.getClass().getMethod("setProgress", Integer.TYPE, Integer.TYPE, Boolean.TYPE);
            // The maximum is fixed at 100 and indeterminate is false, so progress is read as a
            // percentage: 45 draws the bar 45% full.
            method.invoke(this.builder, 100, progress, false);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   public final Notification buildNotification() {
      if (PackageHelper.hasNotificationCompat()) {
         Notification notification;
         try {
            Method build = this.builder.getClass().getMethod("build");
            notification = (Notification)build.invoke(this.builder);
         } catch (Throwable e) {
            notification = null;
            Logger2.v("getNotification error");
         }
         return notification;
      }
      return null;
   }
}
