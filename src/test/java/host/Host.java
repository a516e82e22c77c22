package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdCloudConfigStore;
import app.ads.AutoInstallDownloadConfig;
import app.ads.CloudConfig2;
import app.ads.DownloadControl;
import app.ads.GopSdk;
import app.ads.InitializeManager;
import app.ads.MainThreadHelper;
import app.ads.PolicyManager;
import app.ads.SdkConfig;

import com.qihoo.ak.AkRig;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.browser.Common;
import com.qihoo.browser.plugin.adsdk.messenger.GopSdkMessenger;
import com.qihoo.browser.plugin.adsdk.messenger.api.AppDownloadInterface;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;
import com.qihoo.messenger.replugin.ReMessenger;
import com.qihoo360.newssdkad.download.IAdDownloadDelegateService;
import com.qihoo360.replugin.RePlugin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.CloudConfigHandler;

/**
 * The browser's part, as the host example and the tests play it. On AkRig's stand-in server (the AK ad server and
 * Torch's servers, which every server address points at) it serves a cloud config and an ad inventory; it hands
 * RePlugin the host's context and installs the plug-in, loads the plug-in through its entry (the application its
 * manifest names), gets the plug-in's API over the messenger and gives it the host's download interface (or none, when
 * downloadService: the plug-in's default then hands the downloads to the host's download service), ad-event
 * listener and QDAS. What the plug-in hands the host (events, downloads, QDAS events) goes into events.
 */
public final class Host implements TestRule {
    public static final String PLUGIN = "adsdk";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String DOWNLOAD_SERVICE = "com.qihoo.browser.homepage.news.DownloadDelegateService";

    public final AkRig rig = AkRig.forTorch();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public CloudConfigHandler cloud;
    public GopSdkMessenger messenger;
    /** The view proxy made last. */
    public AdViewProxy proxy;
    /** The linked views the host took from a splash proxy as its splash went (0x303), oldest first. */
    public final List<View> linkedViews = new CopyOnWriteArrayList<>();
    /**
     * Whether the browser gives the plug-in no download interface of its own, so that the plug-in's default hands
     * its downloads to the browser's download service (DOWNLOAD_SERVICE, bound by the plug-in); set before init.
     */
    public boolean downloadService;
    /** The cloud config the server answers; a test may change it before init. */
    public final JSONObject config;
    private final JSONObject inventory;

    /**
     * The cloud config (module name → module) and the inventory (platforms: Torch's platform keys; torch: slot →
     * displaytype and strategy; ak: space → adtype and ads) it serves; {server} in their texts is the server's address.
     */
    public Host(JSONObject config, JSONObject inventory) {
        this.config = config;
        this.inventory = inventory;
    }

    /** The cloud config and inventory shipped beside the example (src/test/resources/host). */
    public Host() {
        this(json(null, "cloud-config.json"), json(null, "inventory.json"));
    }

    /** A JSON file, or the one of this name shipped beside the example when the file is null. */
    public static JSONObject json(String file, String shipped) {
        try {
            if (file != null) {
                return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            }
            try (InputStream in = Host.class.getResourceAsStream(shipped); Scanner text = new Scanner(in, "UTF-8")) {
                return new JSONObject(text.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("can't read " + (file != null ? file : shipped) + ": " + e, e);
        }
    }

    @Override
    public Statement apply(final Statement base, Description description) {
        return rig.apply(new Statement() {
            @Override
            public void evaluate() throws Throwable {
                start();
                base.evaluate();
            }
        }, description);
    }

    private void start() throws Exception {
        freshProcess();
        String server = rig.server.url("");
        JSONObject served = new JSONObject(config.toString().replace("{server}", server));
        for (Iterator<String> it = served.keys(); it.hasNext(); ) {
            String module = it.next();
            config.put(module, served.get(module));
        }
        cloud = new CloudConfigHandler(config).serve(rig.server);
        stock(new JSONObject(inventory.toString().replace("{server}", server)));
        Common.setQdas(new Common.Qdas() {
            @Override
            public void onEvent(String eventId) {
                events.add("qdas " + eventId);
            }

            @Override
            public void onEvent(String eventId, Map<String, String> attributes) {
                events.add("qdas " + eventId + " " + attributes);
            }
        });
        RePlugin.attachHost(rig.app);
        RePlugin.installPlugin(PLUGIN, rig.app, Host.class.getClassLoader());
        loadEntry(PLUGIN);
        messenger = new ReMessenger().asClient(PLUGIN).of(GopSdkMessenger.class);
        messenger.setOnAdEventListener((name, info) -> events.add("event " + name + " " + text(info)));
    }

    /** As RePlugin starts a plug-in: the application its manifest names, made by its class loader and created. */
    private static void loadEntry(String plugin) throws Exception {
        Context context = RePlugin.fetchContext(plugin);
        String entry = null;
        XmlResourceParser manifest = context.getAssets().openXmlResourceParser("AndroidManifest.xml");
        while (entry == null && manifest.next() != XmlResourceParser.END_DOCUMENT) {
            if (manifest.getEventType() == XmlResourceParser.START_TAG && manifest.getName().equals("application")) {
                entry = manifest.getAttributeValue(ANDROID, "name");
            }
        }
        Application application = (Application) RePlugin.fetchClassLoader(plugin).loadClass(entry).newInstance();
        ReflectionHelpers.callInstanceMethod(Application.class, application, "attach",
                ClassParameter.from(Context.class, context));
        application.onCreate();
    }

    /** Torch's platforms and slots and the AK SDK's spaces, from the inventory. */
    private void stock(JSONObject inventory) throws Exception {
        JSONArray platforms = inventory.optJSONArray("platforms");
        for (int i = 0; platforms != null && i < platforms.length(); i++) {
            rig.torch.platform(platforms.getJSONObject(i).getInt("pl_id"), platforms.getJSONObject(i).getString("appkey"));
        }
        JSONObject slots = inventory.optJSONObject("torch");
        for (Iterator<String> it = slots != null ? slots.keys() : new ArrayList<String>().iterator(); it.hasNext(); ) {
            String slot = it.next();
            rig.torch.slot(slot, slots.getJSONObject(slot).getInt("displaytype"), slots.getJSONObject(slot).getJSONObject("strategy"));
        }
        JSONObject spaces = inventory.optJSONObject("ak");
        for (Iterator<String> it = spaces != null ? spaces.keys() : new ArrayList<String>().iterator(); it.hasNext(); ) {
            String space = it.next();
            JSONArray ads = spaces.getJSONObject(space).getJSONArray("ads");
            JSONObject[] list = new JSONObject[ads.length()];
            for (int i = 0; i < list.length; i++) {
                list[i] = ads.getJSONObject(i);
            }
            rig.ads.space(space, spaces.getJSONObject(space).getInt("adtype"), list);
        }
    }

    /**
     * initGopSdk as the browser calls it: the app key, debug, and the plug-in's package and version from RePlugin;
     * then waits until the plug-in is initialised and has stored the cloud config's modules (and, when the config
     * gives Torch an app id, until Torch has started the AK SDK).
     */
    public void init(String appKey) throws Exception {
        PackageInfo plugin = RePlugin.fetchPackageInfo(PLUGIN);
        Bundle options = new Bundle();
        options.putString("KEY_PLUGIN_PKG", plugin.packageName);
        options.putString("KEY_PLUGIN_V_NAME", plugin.versionName);
        options.putString("KEY_PLUGIN_V_CODE", String.valueOf(plugin.versionCode));
        if (downloadService) {  // the plug-in binds it under the package its options name
            org.robolectric.Shadows.shadowOf(rig.app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setClassName(plugin.packageName, DOWNLOAD_SERVICE),
                    new ComponentName(plugin.packageName, DOWNLOAD_SERVICE), new IAdDownloadDelegateService.Stub() {
                        public void startDownload(String id, Bundle params) { events.add("download service start " + text(params)); }

                        public void pauseDownload(String id, Bundle params) { events.add("download service pause " + text(params)); }

                        public void cancelDownload(String id, Bundle params) { events.add("download service cancel " + text(params)); }

                        public boolean openAppDetail(String id, Bundle params) {
                            events.add("download service app detail " + text(params));
                            return false;
                        }
                    });
        } else {
            messenger.setAppDownloadInterface(new AppDownloadInterface() {
                public void startDownload(String type, Bundle params) { events.add("download start " + text(params)); }

                public void pauseDownload(String type, Bundle params) { events.add("download pause " + text(params)); }

                public void cancelDownload(String type, Bundle params) { events.add("download cancel " + text(params)); }

                public boolean openAppDetail(String type, Bundle params) {
                    events.add("app detail " + text(params));
                    return false;
                }
            });
        }
        messenger.initGopSdk(appKey, true, options);
        AkRig.waitFor(() -> GopSdk.getInited().get() && stored());
        if (config.optJSONObject("appid") != null && config.optJSONObject("appid").toString().contains("\"torch\"")) {
            AkRig.waitFor(() -> InitializeManager.isCoreReady() && AdDialogFactory.INSTANCE.initialized.get());
        }
    }

    /** Whether the plug-in holds each module of the cloud config at the config's index. */
    private boolean stored() {
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String module = it.next();
            if (AdCloudConfigStore.getAdIndex(GopSdk.getContext(), module) != config.optJSONObject(module).optLong("i")) {
                return false;
            }
        }
        return true;
    }

    /** loadAds for these scenes: the ads the plug-in answers (null for none), within 20 s. */
    public List<AdData> load(String... scenes) {
        ArrayList<AdParam> params = new ArrayList<>();
        for (String scene : scenes) {
            params.add(new AdParam(scene));
        }
        Bundle request = new Bundle();
        request.putSerializable("extra_ad_param", params);
        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<List<AdData>> ads = new AtomicReference<>();
        messenger.loadAds(request, list -> {
            ads.set(list);
            answered.set(true);
        });
        AkRig.waitFor(answered::get);
        return ads.get();
    }

    /**
     * The ad's view, as the browser gets it: the view proxy the ad names, made by the plug-in's class loader, bound
     * to the activity and to the ad, put into this parent. Null if the proxy hands no view.
     */
    public View show(AdData ad, android.app.Activity activity, ViewGroup parent) throws Throwable {
        AdViewProxy proxy = proxy(ad.getProxyClassName(), activity);
        proxy.notify(AdViewProxy.NOTIFY_INIT_VIEW, ad.getUniqueId());
        View view = proxy.fetch(AdViewProxy.FETCH_AD_VIEW, null);
        if (view != null) {
            parent.addView(view);
        }
        return view;
    }

    /**
     * A view proxy as the browser makes one: of the class that fetch(type) names (or of this class name), made by the
     * plug-in's class loader, its actions going into events, bound to the activity. As a splash goes (0x303) the host
     * takes its linked view into linkedViews.
     */
    public AdViewProxy proxy(String type, android.app.Activity activity) throws Throwable {
        String name = type.startsWith("TYPE_") ? messenger.fetch(type, null).getString("result") : type;
        AdViewProxy made = (AdViewProxy) RePlugin.fetchClassLoader(PLUGIN).loadClass(name).newInstance();
        proxy = made;
        proxy.setOnActionListener((action, extra) -> {
            events.add("action 0x" + Integer.toHexString(action) + " " + text(extra));
            if (action == 0x303) {
                linkedViews.add(made.fetch(AdViewProxy.FETCH_SPLASH_LINK_VIEW, null));
            }
            return null;
        });
        proxy.notify(AdViewProxy.NOTIFY_BIND_ACTIVITY, activity);
        return proxy;
    }

    /** The first view under root whose text starts with this text, or whose id is so named; null if none. */
    public static View find(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().startsWith(text)
                || root.getId() > 0 && text.equals(idName(root))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The views under root, one a line: class, id name, size, text; hidden ones marked. */
    public static String tree(View root, String indent) {
        StringBuilder line = new StringBuilder(indent).append(root.getClass().getSimpleName());
        if (root.getId() > 0 && idName(root) != null) {
            line.append(" #").append(idName(root));
        }
        line.append(' ').append(root.getWidth()).append('x').append(root.getHeight());
        if (root.getVisibility() != View.VISIBLE) {
            line.append(root.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().length() > 0) {
            line.append(" \"").append(((android.widget.TextView) root).getText()).append('"');
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            line.append('\n').append(tree(((ViewGroup) root).getChildAt(i), indent + "  "));
        }
        return line.toString();
    }

    private static String idName(View view) {
        if (view.getId() >>> 24 != 0x7f && view.getId() >>> 24 != 0x01) {
            return null;  // an id made at run time
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A Bundle of these names and values (String, int, boolean), as the host hands fetch and notify. */
    public static Bundle bundle(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer) {
                bundle.putInt((String) pairs[i], (Integer) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof Boolean) {
                bundle.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                bundle.putString((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return bundle;
    }

    /** A bundle as text: its keys in order, with their values. */
    public static String text(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : new TreeSet<>(bundle.keySet())) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
        }
        return text.append('}').toString();
    }

    /**
     * A fresh process for the plug-in, as AkRig gives the SDKs one: Robolectric gives each test a new Application but
     * keeps the plug-in's classes loaded, so this clears its once-per-process state: GopSdk's and SdkConfig's init,
     * the platforms InitializeManager started, the policies and cloud config read, its daemon thread's handler, the
     * splash's start pattern and request state, the template cache opened, the download interface the host set and
     * the download service bound.
     */
    private static void freshProcess() {
        GopSdk.getInited().set(false);
        ReflectionHelpers.<AtomicBoolean>getStaticField(GopSdk.class, "contextSet").set(false);
        ReflectionHelpers.setStaticField(SdkConfig.class, "initialized", false);
        for (String field : new String[]{"appId", "subChannel", "adSource", "platform", "uid", "region", "sessionId", "from", "position"}) {
            ReflectionHelpers.setStaticField(SdkConfig.class, field, null);
        }
        for (String field : new String[]{"initializing", "coreReady", "csjReady", "oppoReady", "huaweiReady", "baiduReady", "gdtReady"}) {
            ReflectionHelpers.<AtomicBoolean>getStaticField(InitializeManager.class, field).set(false);
        }
        ReflectionHelpers.<Map<?, ?>>getStaticField(InitializeManager.class, "appIdsBySrc").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(PolicyManager.class, "policyCache").clear();
        for (String field : new String[]{"adConfig", "adFilterConfig", "videoCoverConfig"}) {
            ReflectionHelpers.setStaticField(AdCloudConfigStore.class, field, null);
        }
        ReflectionHelpers.setStaticField(CloudConfig2.class, "providers", null);
        for (String field : new String[]{"uiTasks", "logicTasks"}) {
            ReflectionHelpers.<List<?>>getStaticField(app.ads.DeferTaskQueue.class, field).clear();
        }
        ReflectionHelpers.setStaticField(MainThreadHelper.class, "daemonHandler", (Handler) null);
        ReflectionHelpers.setStaticField(app.ads.SplashConfig.class, "startPattern", null);
        ReflectionHelpers.setStaticField(app.ads.SplashConfig.class, "requestFinished", true);
        ReflectionHelpers.setStaticField(app.ads.AdTemplateCache.class, "cache", null);
        GopSdk.setDownloadInterface(new AutoInstallDownloadConfig());  // as GopSdk's static init: the host sets none
        ReflectionHelpers.setStaticField(DownloadControl.class, "service", null);
        ReflectionHelpers.setStaticField(DownloadControl.class, "bound", false);
        ReflectionHelpers.<java.util.Queue<?>>getStaticField(DownloadControl.class, "pendingTasks").clear();
        ReflectionHelpers.setStaticField(SdkConfig.class, "channel", null);
    }

    /**
     * The screen the plug-in started last (a reward video's), from this activity or else from the application, made
     * and resumed as the system would (its controller destroys it); null if none was started.
     */
    public org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screen(android.app.Activity from) {
        android.content.Intent started = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (started == null) {
            started = org.robolectric.Shadows.shadowOf(rig.app).getNextStartedActivity();
        }
        if (started == null) {
            return null;
        }
        try {
            Class<? extends android.app.Activity> type = Class.forName(started.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class);
            return org.robolectric.Robolectric.buildActivity(type, started).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes this network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...) the connected, active one. */
    public void network(int type) {
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }
}
