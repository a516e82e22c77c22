package com.qihoo.ak;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.base.util.AkPathUtils;
import com.ak.torch.shell.SdkInitializer;
import com.qihoo.ak.ad.ad.ExpressAd;
import com.qihoo.ak.ad.ad.InterstitialAd;
import com.qihoo.ak.ad.ad.RewardAd;
import com.qihoo.ak.ad.ad.SplashAd;
import com.qihoo.ak.ad.ad.UnifiedAd;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.ad.listener.InterstitialAdListener;
import com.qihoo.ak.ad.listener.RewardAdListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.listener.SplashLinkedEventListener;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.ad.response.ExpressData;
import com.qihoo.ak.ad.response.InterstitialData;
import com.qihoo.ak.ad.response.RewardData;
import com.qihoo.ak.ad.response.SplashData;
import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.info.ExpressAdSize;

import com.qihoo.ak.click.download.AppDownloadManager;
import com.qihoo.ak.click.download.DownloadListenerRegistry;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.utils.ServerAddress;
import com.qihoo.ak.lifecycle.ActivityLifecycleHub;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.StoragePaths;
import com.qihoo.ak.utils.broadcast.ConnectivityMonitor;
import com.qihoo.ak.utils.download.DownloadConfig;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.download.db.DownloadDbHelper;
import com.qihoo.ak.view.AkMediaView;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServer;
import standin.AkAdHandler;
import standin.TorchHandler;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK initialised against the stand-in ad server, whose inventory holds an image ad (inner web page), a video
 * ad (outer browser) and an app download ad, in the spaces below; the ads.server setting points every server address
 * at it. forTorch(): the same for the Torch aggregator, which initialises the SDK itself.
 */
public final class AkRig extends ExternalResource {
    public static final String SPLASH = "splash", VIDEO_SPLASH = "video-splash", FEED = "feed", REWARD = "reward",
            INTERSTITIAL = "interstitial", APP_ID = "ak-test-app";

    public AdServer server;
    public AkAdHandler ads;
    public TorchHandler torch;
    public Application app;
    private final boolean forTorch;
    byte[] apk = bytes(150_000, 7);
    byte[] video = bytes(40_000, 3);
    String image, video_url, apk_url;

    AkRig() {
        this(false);
    }

    private AkRig(boolean forTorch) {
        this.forTorch = forTorch;
    }

    /**
     * The rig for the aggregator: the SDK is left uninitialised (Torch initialises it), Torch is fresh and its
     * servers are the stand-in's TorchHandler.
     */
    public static AkRig forTorch() {
        return new AkRig(true);
    }

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdServer.start();
        ads = new AkAdHandler();
        server.handle("/adsdk", ads);
        image = server.file("/c/image.png", "image/png", png(36, 64));
        video_url = server.file("/c/video.mp4", "video/mp4", video);
        apk_url = server.file("/c/game.apk", "application/vnd.android.package-archive", apk);
        ads.space(SPLASH, 7, imageAd())
                .space(VIDEO_SPLASH, 7, videoAd())
                .space(FEED, 3, imageAd(), videoAd(), appAd())
                .space(INTERSTITIAL, 3, imageAd())
                .space(REWARD, 8, videoAd());
        // what an installed app has: its icon, and a decoder that plays any video for 3 s
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(0xff00ff00));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        resetSdk();
        AkConfig.Builder config = AkConfig.builder().setDebug(true);
        config.setM2Id(APP_ID);
        if (!forTorch) {
            AkSDK.init(app, config.build());
        }
        System.setProperty(ServerAddress.PROPERTY, server.url(""));  // every server address is the stand-in's
        if (forTorch) {
            torch = new TorchHandler().serve(server);
            new standin.GdtApiHandler().serve(server);
            resetTorch();
        }
    }

    /**
     * A fresh process for Torch, as for the SDK below: not yet initialised, its service registry not loaded (so no
     * service registered by the last test), no mock strategies, no disliked ads, the files dir of this Application.
     */
    private static void resetTorch() throws Exception {
        SdkInitializer.INSTANCE.initialized = false;
        Object services = Class.forName("com.ak.torch.core.manager.ServiceManager").getEnumConstants()[0];
        ReflectionHelpers.setField(services, "services", null);
        ReflectionHelpers.setField(services, "pendingServices", null);
        ReflectionHelpers.setField(services, "converters", new LinkedHashMap<>());
        ReflectionHelpers.setStaticField(AkPathUtils.class, "mPackageFileDir", null);
        SDKConfig.sMockStrategyList.clear();
        SDKConfig.sMockStrategy = null;
        ReflectionHelpers.<Set<?>>getField(DislikeManager.get(), "disliked").clear();
    }

    /**
     * A fresh process for the SDK, not yet initialised. Robolectric gives each test a new Application but keeps the
     * SDK's classes loaded, so this clears the once-per-process init flag and what the SDK holds of the last test's
     * Application: its context, its lifecycle callbacks and its broadcast receiver; and its downloads' state: the
     * storage paths, task database, downloader and app-download manager, and the listeners the download registry holds.
     */
    static void resetSdk() {
        AdDialogFactory.INSTANCE.initialized.set(false);
        ReflectionHelpers.setStaticField(AppContext.class, "appContext", null);
        ReflectionHelpers.setStaticField(ActivityLifecycleHub.class, "initialized", false);
        ReflectionHelpers.setStaticField(ConnectivityMonitor.class, "instance", null);
        ReflectionHelpers.setStaticField(ConnectivityMonitor.class, "receiver", null);
        for (String field : new String[]{"filesDirPath", "cacheDirPath", "storageDirPath"}) {
            ReflectionHelpers.setStaticField(StoragePaths.class, field, null);
        }
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppDownloadManager.class, "instance", null);
        // the registry's instance is final: it forgets its listeners and joins the new downloader and monitor
        DownloadListenerRegistry registry = DownloadListenerRegistry.getInstance();
        ReflectionHelpers.<Map<?, ?>>getField(registry, "listeners").clear();
        ReflectionHelpers.<List<?>>getField(registry, "pendingInstalls").clear();
        DownloadManager.getInstance().subscribe(registry, DownloadConfig.apkDir);
        ConnectivityMonitor.getInstance().register(registry);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public JSONObject imageAd() throws Exception {
        return ad("img", 0, server.url("/land/img"))
                .put("ad_info", new JSONObject().put("title", "Image ad").put("desc", "An image").put("ext_text", "Stand-in")
                        .put("contentimg", image).put("linkedimg", image).put("w", 300).put("h", 400));
    }

    JSONObject videoAd() throws Exception {
        return ad("video", 2, server.url("/land/video"))
                .put("ad_info", new JSONObject().put("title", "Video ad").put("desc", "A video").put("btntext", "Play")
                        .put("contentimg", image).put("video", video_url).put("video_md5", md5(video)).put("w", 1280).put("h", 720));
    }

    JSONObject appAd() throws Exception {
        JSONObject ad = ad("app", 1, apk_url).put("activate", true);
        ad.getJSONObject("action").put("app_pkg", "com.example.game").put("app_name", "Game").put("app_md5", md5(apk))
                .put("app_vc", "1.0").put("app_publisher", "Example").put("app_user_rights", server.url("/rights"))
                .put("app_privacy_agreement", server.url("/privacy"));
        return ad.put("ad_info", new JSONObject().put("title", "App ad").put("icon", image).put("contentimg", image)
                .put("w", 720).put("h", 400).put("btntext", "Install"));
    }

    private JSONObject ad(String id, int actionType, String path) throws Exception {
        JSONObject ad = new JSONObject().put("adid", id).put("action_type", actionType)
                .put("action", new JSONObject().put("path", path));
        for (String tracker : new String[]{"imp", "imp_slide", "clk", "ad_close", "dp_suc", "dp_fail", "dl_btn",
                "dl_begin", "dl_done", "ins", "open", "v_start", "v_comp", "v_imp"}) {
            String url = server.url("/tk/" + tracker + "?ad=" + id);
            if (tracker.equals("clk")) {
                url += "&x=__DOWN_X__&y=__DOWN_Y__";
            }
            ad.put("tk_" + tracker, new JSONArray().put(url));
        }
        return ad;
    }

    /** What a load callback got: the ads, or the failure code. */
    static class Load<T> {
        volatile T ads;
        volatile Integer failure;

        public void onRequestSuccess(T ads) {
            this.ads = ads;
        }

        public void onRequestFailed(int code, String message) {
            failure = code;
        }

        T ads() {
            waitFor(() -> ads != null || failure != null);
            assertNull("load failed", failure);
            return ads;
        }

        int failure() {
            waitFor(() -> ads != null || failure != null);
            assertNull("loaded", ads);
            return failure;
        }
    }

    static final class Unified extends Load<List<UnifiedData>> implements UnifiedAdListener {
    }

    static final class Express extends Load<List<ExpressData>> implements ExpressAdListener {
    }

    Load<List<UnifiedData>> loadUnified(String space, int count) {
        Unified load = new Unified();
        UnifiedAd ad = AkSDK.getUnifiedAd(space);
        ad.setAdLoadCallback(load);
        ad.loadAd(count);
        return load;
    }

    Load<List<ExpressData>> loadExpress(String space, int count) {
        Express load = new Express();
        ExpressAd ad = AkSDK.getExpressAd(space);
        ad.setAdSize(new ExpressAdSize(320, ExpressAdSize.AUTO_HEIGHT));
        ad.setAdLoadCallback(load);
        ad.loadAd(count);
        return load;
    }

    Load<InterstitialData> loadInterstitial(String space) {
        Interstitial load = new Interstitial();
        InterstitialAd ad = AkSDK.getInterstitialAd(space);
        ad.setAdLoadCallback(load);
        ad.loadAd();
        return load;
    }

    Load<RewardData> loadReward(String space) {
        Reward load = new Reward();
        RewardAd ad = AkSDK.getRewardAd(space);
        ad.setAdLoadCallback(load);
        ad.loadAd();
        return load;
    }

    /** Loads a splash ad; events gets its show, click, close and skip. */
    Load<SplashData> loadSplash(String space, Events events) {
        Splash load = new Splash(events);
        SplashAd ad = AkSDK.getSplashAd(space);
        ad.setAdLoadCallback(load);
        ad.loadAd();
        return load;
    }

    static final class Interstitial extends Load<InterstitialData> implements InterstitialAdListener {
    }

    static final class Reward extends Load<RewardData> implements RewardAdListener {
    }

    static final class Splash extends Load<SplashData> implements SplashAdListener {
        final Events events;

        Splash(Events events) {
            this.events = events;
        }

        public void onAdShow(View view) { events.add("show"); }

        public void onAdClick(View view) { events.add("click"); }

        public void onAdClose(View view) { events.add("close"); }

        public void onAdSkip(View view) { events.add("skip"); }
    }

    /** The events an ad's listeners get, by name. */
    static final class Events extends CopyOnWriteArrayList<String> implements UnifiedEventListener,
            ExpressEventListener, RewardEventListener, SplashLinkedEventListener, AkVideoListener, AkDownloadListener {
        public void onAdShow(View view) { add("show"); }

        public void onAdClick(View view) { add("click"); }

        public void onAdClose(View view) { add("close"); }

        public void onBindFailed(int code, String message) { add("bind failed " + code); }

        public void onRenderSuccess(View view) { add("rendered"); }

        public void onRenderFailed(int code, String message) { add("render failed " + code); }

        public void onAdCachedSuccess() { add("cached"); }

        public void onAdCachedFailed(int code, String message) { add("cache failed " + code); }

        public void onReward() { add("reward"); }

        public void onVideoLoad() { add("video load"); }

        public void onVideoCompleted(int position) { add("video completed"); }

        public void onVideoError(int code, String message) { add("video error"); }

        public void onVideoStart(int position) { add("video start"); }

        public void onVideoPaused(int position) { add("video paused"); }

        public void onVideoContinue(int position) { add("video continue"); }

        public void onStart() { add("download start"); }

        public void onPause() { add("download pause"); }

        public void onContinued() { add("download continued"); }

        public void onCancel() { add("download cancel"); }

        public void onProgress(int progress) { }

        public void onInstall(String packageName) { add("install " + packageName); }

        public void onCompleted(String packageName) { add("download completed"); }

        public void onFailed(int code, String message) { add("download failed " + code); }

        public void onReady() { add("download ready"); }

        void await(String event) {
            waitFor(() -> contains(event));
        }
    }

    /** Binds a unified ad to the host's layout (a root holding a title and a media view) in a shown activity; returns the title. */
    TextView bind(UnifiedData ad, Events events) {
        Activity activity = activity();
        AkRootView root = new AkRootView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        AkMediaView media = new AkMediaView(activity);
        column.addView(title, -1, 100);
        column.addView(media, -1, 300);
        root.addView(column, -1, -1);
        activity.setContentView(root);
        ad.setEventListener(events);
        ad.setBuilder(activity,
                UnifiedBuilder.builder().bindRootView(root).bindTitleView(title).bindMediaView(media).build());
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    /** The class of the next activity started. */
    String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the tracker GETs of this event and ad. */
    void waitForTracker(String event, String adId) {
        waitFor(() -> !server.requests("/tk/" + event + "?ad=" + adId).isEmpty());
    }

    /** A resumed activity whose window is visible (what the window manager tells a shown app). */
    public Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** An app of the device whose activity takes this intent filter. */
    public ComponentName installedActivity(String pkg, IntentFilter filter) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        return activity;
    }

    /** The device's package installer: an activity that views an apk's content. */
    public void installedPackageInstaller() throws IntentFilter.MalformedMimeTypeException {
        IntentFilter installer = new IntentFilter(Intent.ACTION_VIEW);
        installer.addCategory(Intent.CATEGORY_DEFAULT);
        installer.addDataScheme("content");
        installer.addDataType("application/vnd.android.package-archive");
        installedActivity("com.android.packageinstaller", installer);
    }

    /** The launcher activity of this installed app. */
    public ComponentName installedLauncher(String pkg) {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        return installedActivity(pkg, launcher);
    }

    /** A finger tap on the middle of this view, dispatched from the top of its window as a touch screen would. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this type in the tree (whose text starts so, for text views). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().startsWith(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] bytes(int size, int seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * seed + i / 251);
        }
        return bytes;
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
