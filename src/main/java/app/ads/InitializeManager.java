/*
 * Sets up several ad SDKs for the process and holds back queued work until that setup ends.
 * initSdk marks the manager as initializing and, on a daemon thread, loads the src-to-appid table,
 * installs the torch package and then tries each SDK that is not yet ready, storing each result in
 * that SDK's flag. Tasks given to submitTask while initializing is set are queued. When setup
 * ends, each queued task is posted to the main or a daemon thread according to its sync flag;
 * outside setup, tasks are posted right away. A later initSdk retries only the SDKs whose flags
 * are still false.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitializeManager {

    /**
     * Filled from the browser_info entries during initSdk; getAppId returns null for a src until
     * then, or if that src had no entry.
     */
    private static final ConcurrentHashMap<String, String> appIdsBySrc;

    /**
     * Tasks held while initializing; runPendingTasks drains them in submission order.
     */
    private static final CopyOnWriteArrayList<QueuedTask> pendingTasks;

    /**
     * Stops a second setup from starting while one runs; it is cleared when the daemon work ends,
     * whether or not any SDK succeeded.
     */
    private static AtomicBoolean initializing;
    /**
     * One flag for each SDK, holding the result of its last init attempt; initSdk only retries
     * SDKs still false.
     */
    private static AtomicBoolean coreReady;
    private static AtomicBoolean csjReady;
    private static AtomicBoolean oppoReady;
    private static AtomicBoolean huaweiReady;
    private static AtomicBoolean baiduReady;
    private static AtomicBoolean gdtReady;

    private static final String logTag;

    @SuppressLint("StaticFieldLeak")
    private static AppContextWrapper proxy;

    /**
     * Weak, so a registered view can still be collected.
     */
    private static WeakReference<AdContainerView> listener;

    static {
        logTag = "is";
        appIdsBySrc = new ConcurrentHashMap();
        pendingTasks = new CopyOnWriteArrayList();
        initializing = new AtomicBoolean(false);
        coreReady = new AtomicBoolean(false);
        csjReady = new AtomicBoolean(false);
        oppoReady = new AtomicBoolean(false);
        huaweiReady = new AtomicBoolean(false);
        baiduReady = new AtomicBoolean(false);
        gdtReady = new AtomicBoolean(false);
        debugMode = false;
    }


    /**
     * Returns at once for a null context, and skips setup when one is running or all six SDKs are
     * ready. The end log is written right after the work is posted, not when the SDKs finish.
     */
    public static synchronized void initSdk(final Context context) {
        if (context == null) {
            return;
        }
        boolean shouldInit = !initializing.get() && (!coreReady.get() || !csjReady.get() || !oppoReady.get() || !huaweiReady.get() || !baiduReady.get() || !gdtReady.get());

        if (!shouldInit) {
            Logger2.d(logTag, "Multi apk initialized or initializing!");
        } else {
            ElapsedTimer.logElapsed("GopSdk: InitializeManager: initSdk start");
            setInitializing(true);

            MainThreadHelper.runOnDaemon(new Runnable() {

                @Override
                public final void run() {
                    Logger2.d(InitializeManager.logTag, "initSdk on logic Thread!");
                    String content = AppIdCloud.instance.readVersionedData(context);

                    boolean isPrepared;

                    try {
                        // Any parse failure, including a missing browser_info array, is logged,
                        // and the SDK setup below still runs.
                        JSONObject jsObject = new JSONObject(content);

                        JSONArray browserInfo = jsObject.optJSONArray("browser_info");

                        for (int i = 0; i < browserInfo.length(); i++) {

                            JSONObject item = (JSONObject) browserInfo.get(i);
                            String src = item.optString("src");
                            String appId = item.optString("appid");

                            if (!TextUtils.isEmpty(src)) {
                                ConcurrentHashMap srcMap = InitializeManager.appIdsBySrc;
                                srcMap.put(src, appId);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.e(InitializeManager.logTag, new Object[]{e.getCause()});
                    }

                    // If the torch package is missing or fails to install, no SDK is tried and
                    // every still-false flag stays false, so a later initSdk tries again.
                    isPrepared = installTorch(context);

                    if (isPrepared) {
                        if (!coreReady.get()) {
                            TorchSdkManager torchManager = TorchSdkManager.INSTANCE;
                            isPrepared = torchManager.initSdk(context);
                            coreReady.set(isPrepared);
                        }

                        if (!csjReady.get()) {
                            Context context1 = context;
                            ClassLoader classLoader = context1.getClassLoader();

                            isPrepared = CsjSdkInitializer.initCsjSdk(context1, classLoader);
                            csjReady.set(isPrepared);
                        }

                        if (!oppoReady.get()) {

                            Context context1 = context;
                            ClassLoader classLoader = context1.getClassLoader();

                            isPrepared = OppoInitializer.initOppo(context1, classLoader);
                            oppoReady.set(isPrepared);
                        }

                        if (!huaweiReady.get()) {
                            Context context1 = context;
                            ClassLoader classLoader = context1.getClassLoader();

                            isPrepared = HuaweiInitializer.init(context1, classLoader);
                            huaweiReady.set(isPrepared);
                        }

                        if (!baiduReady.get()) {
                            Context context1 = context;
                            ClassLoader classLoader = context1.getClassLoader();

                            isPrepared = BaiduSdkInitializer.initBaiduSdk(context1, classLoader);
                            baiduReady.set(isPrepared);
                        }

                        if (!gdtReady.get()) {
                            GdtSdkInitializer gdtManager = GdtSdkInitializer.INSTANCE;
                            isPrepared = gdtManager.initGdtSdk(context);
                            gdtReady.set(isPrepared);
                        }
                    }

                    // isPrepared holds the result of whichever step ran last, not of all of them.
                    Logger2.i(InitializeManager.logTag, "installing apk success: " + isPrepared);


                    // Clearing the flag before draining means tasks submitted from here on are
                    // dispatched directly instead of being queued with nothing left to drain them.
                    setInitializing(false);
                    InitializeManager.runPendingTasks();
                }
            });
            ElapsedTimer.logElapsed("GopSdk: InitializeManager: initSdk end");
        }
    }

    /**
     * Lazily creates one wrapper around the application context; later calls return that wrapper
     * and ignore their context argument.
     */
    static AppContextWrapper getProxy(Context context) {
        if (proxy == null) {
            synchronized (InitializeManager.class) {
                if (proxy == null) {
                    proxy = new AppContextWrapper(context.getApplicationContext());
                }
            }
        }

        return proxy;
    }

    /**
     * Finds the file by its name prefix and installs it with MultiDexInstaller; returns false when
     * no file exists or the install throws.
     */
    private static boolean installTorch(Context context) {
        File torchFile = FileLocator.locate(context, "combine-torch-adcore-");

        if (torchFile != null && torchFile.exists()) {
            boolean installed = false;
            try {

                final File apkFile = torchFile;
                MultiDexInstaller.install(context, apkFile);

                installed = true;

            } catch (Throwable e) {

                e.printStackTrace();
                Logger2.e(logTag, "MultiDex install torch error: ", e);


            }
            return installed;
        } else {
            return false;
        }
    }

    public static String getAppId(String src) {
        String tmp = appIdsBySrc.get(src);
        return tmp;
    }

    private static synchronized void setInitializing(boolean value) {
        initializing.set(value);
    }

    public static boolean isCoreReady() {
        return coreReady.get();
    }

    public static boolean isCsjReady() {
        return csjReady.get();
    }

    public static boolean isOppoReady() {
        return oppoReady.get();
    }

    public static boolean isHuaweiReady() {
        return huaweiReady.get();
    }

    public static boolean isBaiduReady() {
        return baiduReady.get();
    }

    public static boolean isGdtReady() {
        return gdtReady.get();
    }

    /**
     * Takes tasks from the front until the list is empty, sending sync ones to the main thread and
     * the rest to a daemon thread.
     */
    private static void runPendingTasks() {
        synchronized (InitializeManager.class) {
            while (!pendingTasks.isEmpty()) {
                QueuedTask task = (QueuedTask) pendingTasks.remove(0);
                if (task != null) {
                    Logger2.i(logTag, "runTaskQueue, task: " + task.sync);
                    if (task.sync) {
                        MainThreadHelper.runOnMain(task);
                    } else {
                        MainThreadHelper.runOnDaemon(task);
                    }
                }
            }
        }
    }

    /**
     * Queues the task while setup runs and otherwise posts it at once. This lock on the class is
     * shared with setInitializing and runPendingTasks, so a task queued here is always queued
     * before the drain begins.
     */
    public static synchronized void submitTask(QueuedTask task) {
        if (initializing.get()) {
            pendingTasks.add(task);
        } else if (task.sync) {
            MainThreadHelper.runOnMain(task);
        } else {
            MainThreadHelper.runOnDaemon(task);
        }

    }

    public static void setListener(AdContainerView view) {
        listener = new WeakReference(view);
    }

    /**
     * A Runnable whose run forwards to execute; when this manager dispatches it, sync chooses the
     * main thread (true) or a daemon thread (false).
     */
    public static abstract class QueuedTask implements Runnable {

        private final long delayMillis;
        private boolean sync;

        public QueuedTask(boolean sync) {
            super();
            // Always 0 from this constructor.
            delayMillis = 0;
            this.sync = sync;
        }

        @Override
        public final void run() {
            this.execute();
        }

        protected abstract void execute();
    }

    /**
     * Set to false in the static block above.
     */
    public static boolean debugMode;


}
