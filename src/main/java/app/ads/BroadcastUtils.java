package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 进程内广播（LocalBroadcastManager）的收发。
 */
public final class BroadcastUtils {
    private BroadcastUtils() {
    }

    public static LocalBroadcastManager getManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    public static void send(LocalBroadcastManager manager, Intent intent) {
        manager.sendBroadcast(intent);
    }

    public static void register(LocalBroadcastManager manager, BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public static void unregister(LocalBroadcastManager manager, BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
