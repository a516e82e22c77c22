/*
 * Posts work to two lazily created handlers: one on the main looper, and one on a background
 * HandlerThread that is started once and never quit. The run* methods execute inline when already
 * on the target looper and post otherwise. The post* methods always queue, even when called from
 * that thread.
 */
package app.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class MainThreadHelper {
    private static final Object mainLock = new Object();
    private static Handler mainHandler = null;

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (mainLock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void postMain(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeMainCallbacks(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    /**
     * On the main thread the runnable runs synchronously, so code after the call sees its effects.
     * From other threads it is only queued, and the call returns at once.
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Same as postMainDelayed, with the arguments in the opposite order.
     */
    public static void postMainDelayedFirst(long delayMillis, Runnable task) {
        getMainHandler().postDelayed(task, delayMillis);
    }

    private static final Object daemonLock = new Object();
    private static Handler daemonHandler = null;

    /**
     * The first call starts the thread and blocks in getLooper until its looper is ready; later
     * calls reuse the same handler.
     */
    private static Handler getDaemonHandler() {
        if (daemonHandler == null) {
            synchronized (daemonLock) {
                if (daemonHandler == null) {
                    HandlerThread thread = new HandlerThread("browser-adsdk-daemon-thread");
                    thread.start();
                    daemonHandler = new Handler(thread.getLooper());
                }
            }
        }
        return daemonHandler;
    }

    public static void postDaemon(Runnable runnable) {
        getDaemonHandler().post(runnable);
    }

    public static void runOnDaemon(Runnable runnable) {
        // Calling getDaemonHandler here also creates the daemon thread if this is its first use.
        if (Looper.myLooper() == getDaemonHandler().getLooper()) {
            runnable.run();
        } else {
            getDaemonHandler().post(runnable);
        }
    }

    public static void postDaemonDelayed(long delayMillis, Runnable runnable) {
        getDaemonHandler().postDelayed(runnable, delayMillis);
    }
}
