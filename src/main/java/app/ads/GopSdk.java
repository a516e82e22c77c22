/*
 * Static entry point for the ad SDK. It holds the application context, the debug flag, the
 * host-supplied callbacks and a hub of scroll observers, and every public method is static. init
 * works in two stages: it stores the context and sets contextSet at once, then queues deferred
 * tasks. The first task initialises the SDK and only then sets inited; later tasks start the image
 * loader, the download receiver and the cloud-config request. Splash calls and loadAds check
 * contextSet first, while loading ads and getSplashAd also need inited, so a call made before the
 * first deferred task has run is treated as not initialised. loadAds wraps the caller's listener
 * so that response timing is tracked per request.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.qihoo.browser.plugin.adsdk.messenger.api.AdEventListener;
import com.qihoo.browser.plugin.adsdk.messenger.api.AdQdasEventInterface;
import com.qihoo.browser.plugin.adsdk.messenger.api.AppDownloadInterface;
import com.qihoo.browser.plugin.adsdk.messenger.api.OnViewActionListener;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo.browser.plugin.adsdk.messenger.data.StartPattern;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudVideoCoverConfigModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Only the single INSTANCE built in the static block exists; all state is kept in static fields.
 */
@SuppressLint("StaticFieldLeak")
public final class GopSdk {
    /**
     * Set true only at the end of the first deferred init task. Ad loading and getSplashAd wait on
     * this flag.
     */
    private static AtomicBoolean inited;
    /**
     * Set true during init as soon as appContext is stored. It gates the splash calls and the
     * entry to loadAds.
     */
    private static AtomicBoolean contextSet;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Starts as true in the static block. This class only stores and returns it.
     */
    private static boolean enabled;
    public static final GopSdk INSTANCE;
    /**
     * Set by init. Turns on debug logs and stack traces in the reporting classes.
     */
    public static boolean debug = false;
    /**
     * Starts as an AutoInstallDownloadConfig from the static block; the host can replace it.
     */
    private static AppDownloadInterface downloadInterface;
    private static AdEventListener adEventListener;
    /**
     * Receives every event sent by AdDottingUtil.reportEvent; while it is null those events are
     * dropped.
     */
    private static AdQdasEventInterface qdasEventInterface;
    /**
     * Passes dispatchScroll calls on to the observers it holds by weak reference.
     */
    private static final ScrollHub scrollHub;
    /**
     * Bundle keys and an intent extra name shared with the host. They are not read in this class.
     */
    public static String appChannelKey = "KEY_APP_CHANNEL";
    public static String selfPluginPkgKey = "KEY_SELF_PLUGIN_PKG";
    public static String pluginPkgKey = "KEY_PLUGIN_PKG";
    public static String pluginVNameKey = "KEY_PLUGIN_V_NAME";
    public static String pluginVCodeKey = "KEY_PLUGIN_V_CODE";
    public static String sdkPkgKey = "KEY_PLUGIN_SDK_PKG";
    public static String sdkVNameKey = "KEY_PLUGIN_SDK_V_NAME";
    public static String sdkVCodeKey = "KEY_PLUGIN_SDK_V_CODE";
    public static String browserPluginPkgKey = "KEY_BROWSER_PLUGIN_PKG";
    public static String adEnableKey = "KEY_AD_ENABLE";
    public static String verifyIdKey = "KEY_VERIFY_ID";
    public static String singleActivityExtra = "EXTRA_BOOLEAN_SINGLE_ACTIVITY";
    public static String splashCoverEnableKey = "KEY_AD_SPLASH_COVER_ENABLE";

    private GopSdk() {
    }

    public static final AtomicBoolean getInited() {
        return inited;
    }

    /**
     * Throws UninitializedPropertyAccessException rather than returning null when init has not
     * stored a context yet.
     */
    public static Context getContext() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedProperty("context");
        }
        return context;
    }

    public static void setEnabled(boolean enabled) {
        GopSdk.enabled = enabled;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * A null context or appkey throws before any state changes. The guard checks inited, which
     * turns true only after the first deferred task has run, so a repeated call before then is not
     * turned away here.
     */
    public static final synchronized void init(final Context context, String appkey, boolean debug, Bundle params) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appkey, "appkey");
        if (inited.get()) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        appContext = applicationContext;
        contextSet.set(true);
        (new Object[1])[0] = "---- GopSdk context setted! ----";
        GopSdk.debug = debug;
        Logger2.setDebug("gopsdk", debug);
        // A null params throws NullPointerException, but only after appContext, contextSet and
        // debug have already been set.
        if (params == null) {
            Intrinsics.throwNpe();
        }

        // Runs synchronously, before any of the tasks queued below.
        SdkConfig.init(appkey, params);
        Logger2.logInfo("gopsdk", "init GopSdk...");
        // Queued first, with -1 as its second argument. inited turns true only at the end of this
        // task, after initSdk and the splash policy load. Until then loadAds answers with null and
        // getSplashAd returns null.
        DeferTaskQueue.enqueue(new DeferTask(TaskType.Logic, -1L) {
            @Override
            public void execute() {
                InitializeManager.initSdk(context);
                PolicyManager.loadSplashPolicy(new AdParam("splash"));
                GopSdk.getInited().set(true);
                (new Object[1])[0] = "---- GopSdk inited! ----";
            }
        });
        DeferTaskQueue.enqueue(new DeferTask(TaskType.Logic, 300L) {
            @Override
            public void execute() {
                AdImageLoader.init(context);
            }
        });
        DeferTaskQueue.enqueue(new DeferTask(TaskType.Logic, 700L) {
            @Override
            public void execute() {
                DownloadReceiver.registerDownloadReceiver(context);
            }
        });
        // The first cloud-config request passes false; startDelayedRecheck passes true.
        DeferTaskQueue.enqueue(new DeferTask(TaskType.Logic, 8000L) {
            @Override
            public void execute() {
                CloudConfig2.requestConfig(context, false);
            }
        });
    }

    /**
     * Queues one cloud-config request with the flag set to true. If the SDK is still not inited
     * when the task runs, it does nothing and is not queued again.
     */
    public static void startDelayedRecheck() {
        DeferTaskQueue.enqueue(new DeferTask(TaskType.Logic, 8000L) {
            @Override
            public void execute() {
                if (GopSdk.getInited().get()) {
                    CloudConfig2.requestConfig(GopSdk.getContext(), true);
                }
            }
        });
    }

    /**
     * Returns null until the deferred init has finished. Otherwise each call loads the splash
     * policy again with a new splash AdParam.
     */
    public static final AdScenePolicy getSplashAd() {
        return !inited.get() ? null : PolicyManager.loadSplashPolicy(new AdParam("splash"));
    }

    /**
     * Step S18 is reported with status 1 or 0, depending on whether a context is set, before the
     * guard runs, so the funnel also counts calls made too early.
     */
    public static final void loadSplash(final Activity activity, final StartPattern startPattern) {
        SceneReporter.reportSplashSceneStatus(SceneReporter.SceneStep.S18, contextSet.get() ? 1 : 0);
        if (!contextSet.get()) {
            (new Object[1])[0] = "loadSplash but NOT inited!";
            return;
        }
        // Splash state is reset synchronously, then the load is queued. A null startPattern is
        // replaced by DEFAULT inside the task.
        SplashConfig.reset();
        DeferTaskQueue.enqueue(new DeferTask(TaskType.Logic, 30L) {
            @Override
            public void execute() {
                SplashConfig.loadSplash(activity, startPattern == null ? StartPattern.DEFAULT : startPattern);
            }
        });
    }

    /**
     * Uses the same reporting and guard as loadSplash, with step S19, but shows the splash
     * directly on the calling thread instead of queueing.
     */
    public static final void showSplash(Activity activity, OnViewActionListener listener) {
        SceneReporter.reportSplashSceneStatus(SceneReporter.SceneStep.S19, contextSet.get() ? 1 : 0);
        if (!contextSet.get()) {
            (new Object[1])[0] = "showSplash but NOT inited!";
            return;
        }
        SplashConfig.showSplash(activity, listener);
    }

    /**
     * Not guarded by contextSet.
     */
    public static final View getSplashView(Activity activity) {
        return SplashConfig.getSplashView(activity);
    }

    /**
     * If no context is set, it returns without calling the listener. Otherwise the first param's
     * scene is counted as a request. If the SDK is not inited, or the params are null or empty,
     * the listener gets null at once and a pull-start report is made. Only a valid call reaches
     * AdLoader, wrapped in a tracking callback. adDataListener must be non-null on the paths that
     * answer it.
     */
    public static final void loadAds(final List<? extends AdParam> adParams, HashMap<String, Object> hashMap, final AdDataListener adDataListener) {
        if (!contextSet.get()) {
            (new Object[1])[0] = "loadAds2 but NOT inited!";
            return;
        }
        // Start time of the request. The wrapper reads it to bucket the response time.
        final AtomicLong start = new AtomicLong(System.currentTimeMillis());

        if (adParams != null && !adParams.isEmpty()) {
            AdParam adParam = adParams.get(0);
            // The request is counted before the inited check, so requests that then fail are
            // counted too.
            AdTracker.reportRequest(adParam.getSceneId());
        }

        if (!inited.get()) {
            adDataListener.onLoaded(null);
            Context context = appContext;
            if (context == null) {
                Intrinsics.throwUninitializedProperty("context");
            }
            // For null or empty params this is null, and reportPullStart then sends nothing
            // because both of its reports need an AdParam.
            AdParam adParam = adParams == null || adParams.isEmpty() ? null : adParams.get(0);
            AdDottingUtil.NewsAdReporter.reportPullStart(context, adParam, "not_inited", "fail_not_inited");
            Logger2.log("gopsdk", "GopSdk 未初始化!!");
            return;
        }

        if (adParams == null || adParams.isEmpty()) {
            adDataListener.onLoaded(null);
            Context context = appContext;
            if (context == null) {
                Intrinsics.throwUninitializedProperty("context");
            }
            // This branch is reached only for null or empty params, so adParam is always null and
            // reportPullStart sends nothing.
            AdParam adParam = adParams == null || adParams.isEmpty() ? null : adParams.get(0);
            AdDottingUtil.NewsAdReporter.reportPullStart(context, adParam, "invalid_params", "fail_invalid_params");

            Logger2.log("gopsdk", "loadAdData invalid parameters");
            return;
        }
        // Marks whether this request has already had a response; every later call of the same
        // wrapper is tracked as a repeat.
        final AtomicBoolean replied = new AtomicBoolean(false);
        AdDataListener callback = new AdDataListener() {
            @Override
            public void onLoaded(List<? extends AdTemplateBase> result) {
                try {
                    // 耗时按 500ms 分档，越界时取 -1 或 21
                    long spendRaw = (System.currentTimeMillis() - start.get());
                    // For example, 1200 ms gives 2, 10499 ms gives 20 and 10500 ms gives 21. A
                    // clock step back of 300 ms gives 0, because integer division truncates toward
                    // zero, so -1 appears only at -500 ms or below.
                    long spendCount = spendRaw / 500;
                    if (spendCount < 0) {
                        spendCount = -1;
                    } else if (spendCount > 20) {
                        spendCount = 21;
                    }
                    int spendTimeSpace = (int) spendCount;
                    // getAndSet lets only the first call take the normal branch. Any later call is
                    // tracked as a repeat under the fixed scene name splash, whatever scene was
                    // requested.
                    if (replied.getAndSet(true)) {
                        String sceneId = "splash";
                        String ADSource;
                        int adCount1;
                        if (result != null && !result.isEmpty()) {
                            adCount1 = result.size();
                            AdTemplateBase ADTemplateBase = result.get(0);
                            ADSource = ADTemplateBase.srcName;

                            AdTracker.reportRepeatResponse(sceneId, ADSource, spendTimeSpace, adCount1);
                        } else {
                            ADSource = "null";
                            adCount1 = 0;
                            AdTracker.reportRepeatResponse(sceneId, ADSource, spendTimeSpace, adCount1);
                        }
                    } else {
                        // A first response with ads tracks the first param's scene, the first ad's
                        // source name, the time bucket and the ad count. A first response with no
                        // ads tracks only the scene and the bucket.
                        if (result != null && !result.isEmpty()) {
                            String sourceName;
                            int number;
                            String scene;
                            Integer loadCount;
                            loadCount = result.size();
                            AdTemplateBase ADTemplateBase = result.get(0);
                            AdParam adParam = adParams.get(0);
                            scene = adParam.getSceneId();
                            sourceName = ADTemplateBase.srcName;
                            number = spendTimeSpace;
                            int count = loadCount;

                            AdTracker.reportResponse(scene, sourceName, number, count);
                        } else {
                            AdParam adParam = adParams.get(0);
                            String scene = adParam.getSceneId();
                            int count = spendTimeSpace;
                            AdTracker.reportResponseNoAds(scene, count);
                        }
                    }
                } catch (Throwable throwable) {

                }
                // Reached whether or not tracking threw, and on every call of the wrapper, repeats
                // included. If the loader answers more than once, the caller's listener is called
                // more than once.
                adDataListener.onLoaded(result);
            }
        };
        // The cast changes only the static type; the same list object is passed on.
        AdLoader.getInstance().loadAd((List<AdParam>) adParams, hashMap, callback);
    }


    /**
     * Number of ContainerType constants.
     */
    public static final int getSceneTypeCount() {
        return ContainerType.values().length;
    }

    /**
     * These generic-looking accessors forward to specific notifications. putInt goes to the
     * lifecycle change, getBoolean to back-press handling, putBoolean to focus and putIntPair to
     * tab selection.
     */
    public static final void putInt(String key, int value) {
        NewsAdManager.notifyLifeRecycleChange(key, value);
    }

    public static final boolean getBoolean(String key) {
        return NewsAdManager.notifyOnBackPressed(key);
    }

    public static final void putBoolean(String key, boolean value) {
        NewsAdManager.notifyOnFocus(key, value);
    }

    public static final void putIntPair(String key, int value, String extra) {
        NewsAdManager.notifyOnTabSelected(key, value, extra);
    }

    public static final void setTheme(int mode) {
        Logger2.log("gopsdk", "change theme", Integer.valueOf(mode));
        AdThemeManager.setCurrentTheme(mode);
    }

    public static final void setNightMode(boolean on) {
        AdThemeManager.setThemeOverride(on);
    }

    /**
     * Needs the context, so it throws if called before init.
     */
    public static final void clearAdCache() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedProperty("context");
        }
        CacheDirs.clearTorchApkCache(context);
    }

    /**
     * Returns null when no video cover config is stored. Otherwise it copies request_time and
     * play_time into a new Bundle.
     */
    public static final Bundle getVideoCoverConfig() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedProperty("context");
        }
        CloudVideoCoverConfigModel.Config videoCoverConfig = AdCloudConfigStore.getVideoCoverConfig(context);
        if (videoCoverConfig == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("request_time", videoCoverConfig.getRequest_time());
        bundle.putInt("play_time", videoCoverConfig.getPlay_time());
        return bundle;
    }

    /**
     * Returns null when no cloud ad config is stored. Otherwise it copies each config value into a
     * new Bundle under a key that matches its getter name.
     */
    public static final Bundle getCloudAdConfig() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedProperty("context");
        }
        CloudAdConfigModel.Config adConfigs = AdCloudConfigStore.getAdConfigs(context);
        if (adConfigs == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putCharSequence("auto_open", (CharSequence)adConfigs.getAuto_openString());
        bundle.putInt("root_install", adConfigs.getRoot_install());
        bundle.putInt("history_download_install", adConfigs.getHistory_download_install());
        bundle.putInt("history_download_install_delay_time", adConfigs.getHistory_download_install_delay_time());
        bundle.putInt("history_download_install_support_sytem", adConfigs.getHistory_download_install_support_sytem());
        bundle.putInt("history_download_install_max_number", adConfigs.getHistory_download_install_max_number());
        bundle.putInt("auto_play_video_under_wifi", adConfigs.getAuto_play_video_under_wifi());
        bundle.putInt("prompt_notification_install", adConfigs.getPrompt_notification_install());
        return bundle;
    }

    /**
     * Plain static setters and getters with no checks; passing null clears the callback.
     */
    public static void setDownloadInterface(AppDownloadInterface downloadInterface) {
        GopSdk.downloadInterface = downloadInterface;
    }

    public static AppDownloadInterface getDownloadInterface() {
        return downloadInterface;
    }

    public static void setAdEventListener(AdEventListener adEventListener) {
        GopSdk.adEventListener = adEventListener;
    }

    public static AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public static void setQdasEventInterface(AdQdasEventInterface qdasEventInterface) {
        GopSdk.qdasEventInterface = qdasEventInterface;
    }

    public static AdQdasEventInterface getQdasEventInterface() {
        return qdasEventInterface;
    }

    /**
     * A null listener throws. The hub keeps only a weak reference, so the caller must hold its own
     * reference for the observer to keep getting scroll events.
     */
    public static final void addScrollListener(ScrollObserver scrollListener) {
        Intrinsics.checkNotNullParameter(scrollListener, "externalScrollListener");
        scrollHub.addListener(scrollListener);
    }

    /**
     * A null listener throws. Removing an observer that was never added does nothing.
     */
    public static final void removeScrollListener(ScrollObserver scrollListener) {
        Intrinsics.checkNotNullParameter(scrollListener, "externalScrollListener");
        scrollHub.removeListener(scrollListener);
    }

    /**
     * Calls each still-reachable observer on the calling thread.
     */
    public static final void dispatchScroll() {
        scrollHub.onScrollChanged();
    }

    /**
     * If the host has set an AdEventListener, it gets a start_web_activity event with
     * package_name, url and params, and nothing else happens. Otherwise a VIEW intent for the url
     * is started, limited to this app's own package. pkgName is used only in the event bundle.
     */
    public static final void startWebViewActivity(String pkgName, String url, Bundle params) {
        (new Object[1])[0] = "startWebViewActivity ".concat(String.valueOf(url));
        AdEventListener listener = adEventListener;
        if (listener != null) {
            (new Object[1])[0] = "start webview EVENT_START_WEB_ACTIVITY";
            Bundle eventBundle = new Bundle();
            eventBundle.putString("package_name", pkgName);
            eventBundle.putString("url", url);
            eventBundle.putBundle("params", params);
            listener.onEvent("start_web_activity", eventBundle);
            return;
        }
        (new Object[1])[0] = "start webview ACTION_VIEW";
        // A failure to start the activity is logged and swallowed. This includes the
        // UninitializedPropertyAccessException from a missing context, which is a
        // RuntimeException.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            Context context = appContext;
            if (context == null) {
                Intrinsics.throwUninitializedProperty("context");
            }
            intent.setPackage(context.getPackageName());
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which is needed to start an
            // activity from an application context.
            intent.setFlags(268435456);
            Context context2 = appContext;
            if (context2 == null) {
                Intrinsics.throwUninitializedProperty("context");
            }
            context2.startActivity(intent);
        } catch (Exception e) {
            Logger2.log("gopsdk", "startWebViewActivity error: ", e);
        }
    }

    static {
        // Runs once when the class loads, before any method. Both flags start false, enabled
        // starts true, and a default download interface and the scroll hub exist from the start.
        GopSdk instance = new GopSdk();
        INSTANCE = instance;

        inited = new AtomicBoolean(false);
        contextSet = new AtomicBoolean(false);
        enabled = true;
        downloadInterface = new AutoInstallDownloadConfig();
        scrollHub = new ScrollHub();
    }

    /**
     * The list is created on the first add. References whose observers have been collected stay in
     * the list and are skipped during dispatch.
     */
    private static final class ScrollHub implements ScrollObserver {
        ArrayList<WeakReference<ScrollObserver>> listeners;
        @Override
        public void onScrollChanged() {
            ArrayList<WeakReference<ScrollObserver>> current = listeners;
            if (current != null) {
                current = listeners;
                if (current == null) {
                    Intrinsics.throwNpe();
                }
                ArrayList<WeakReference<ScrollObserver>> snapshot = current;
                Iterator iterator = snapshot.iterator();
                ScrollObserver listener;
                // The live list is iterated directly, so an observer must not add or remove scroll
                // listeners from inside onScrollChanged; ArrayList's iterator throws on such
                // changes.
                while(iterator.hasNext()) {
                    WeakReference reference = (WeakReference)iterator.next();
                    listener = (ScrollObserver)reference.get();
                    if (listener != null) {
                        listener.onScrollChanged();
                    }
                }
            }
        }

        /**
         * Duplicates are not checked, so an observer added twice gets each scroll event twice.
         */
        public final void addListener(ScrollObserver listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            ArrayList current = GopSdk.ScrollHub.this.listeners;
            if (current == null) {
                GopSdk.ScrollHub.this.listeners = new ArrayList();
            }
            current = GopSdk.ScrollHub.this.listeners;
            if (current == null) {
                Intrinsics.throwNpe();
            }

            current.add(new WeakReference(listener));
        }

        /**
         * Removes only the first entry whose observer equals the argument, so an observer added
         * twice needs two calls. Entries whose observers have been collected are not pruned here.
         */
        public final void removeListener(ScrollObserver listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            ArrayList current = GopSdk.ScrollHub.this.listeners;
            if (current != null) {
                current = GopSdk.ScrollHub.this.listeners;
                if (current == null) {
                    Intrinsics.throwNpe();
                }
                ArrayList snapshot = current;
                WeakReference weakListener = null;
                Iterator iterator = ((Iterable)snapshot).iterator();

                while(iterator.hasNext()) {
                    WeakReference item = (WeakReference)iterator.next();
                    ScrollObserver candidate = (ScrollObserver)item.get();
                    if (Intrinsics.areEqual(listener, candidate)) {
                        weakListener = item;
                        break;
                    }
                }
                if (weakListener != null) {
                    current = GopSdk.ScrollHub.this.listeners;
                    if (current == null) {
                        Intrinsics.throwNpe();
                    }
                    current.remove(weakListener);
                }
            }
        }

        public ScrollHub() {
        }
    }
}
