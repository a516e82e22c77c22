package host;

import android.Manifest;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host example: the browser's part, under Robolectric, with its input from the command line.
 *
 * <pre>mvn -q test -Dtest=HostExample -Dexample.args="key=demo fetch=TYPE_PLUGIN_INFO notify=TYPE_THEME_CHANGED:theme_id=3 load=chl_youlike"</pre>
 *
 * Words of example.args: key=APP_KEY (the app key for initGopSdk; "key=" gives it empty), config=FILE (the cloud
 * config the stand-in server answers), inventory=FILE (its ad inventory), network=wifi|mobile (the active network the
 * plug-in starts on; else Robolectric's mobile one), downloads=service (the browser sets no download interface: the
 * plug-in hands its downloads to the browser's download service), then the commands, run in order after
 * initGopSdk: fetch=TYPE[:name=value,...] and notify=TYPE[:name=value,...] with their Bundle's values (true/false a
 * boolean, a whole number an int, 'text' in single quotes or any other text a string), load=SCENE[,SCENE...] (loadAds
 * for these scenes; the ad views the view proxies hand are put into the Activity, and the last one's proxy becomes
 * the current proxy), proxy=TYPE (the view proxy whose class fetch(TYPE) names, bound to the Activity, becomes the
 * current proxy), pfetch=FETCH_X[:value] and pnotify=NOTIFY_X[:value] (the current proxy's fetch and notify; the
 * value: activity, page (the Activity's content), true/false, a whole number, name=value,... a Bundle, other text a
 * string), tap=TEXT (a tap on the first view whose text starts so, or whose id is so named), click=TEXT (that view's
 * click, for one that a tap at its middle doesn't reach), wait=MS (time passes), views (the views of the screen on
 * top, with the dialogs and pop-ups over it), back (the back key to it). A screen the plug-in starts (a reward video,
 * a landing page) is opened on top, and tap, views and back act on it until it closes. As a splash goes (0x303) the
 * host takes its linked view and puts it on the page. Every answer, and what the host gets, is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private static final String DEFAULT = "key=demo-key fetch=TYPE_PLUGIN_INFO fetch=TYPE_IS_SHOW_SPLASH load=chl_youlike";
    private static final List<String> ARGS = words(System.getProperty("example.args", DEFAULT));

    @Rule
    public final Host host = new Host(Host.json(arg("config"), "cloud-config.json"),
            Host.json(arg("inventory"), "inventory.json"));

    @Test
    public void run() throws Throwable {
        String key = arg("key") != null ? arg("key") : "demo-key";
        if (arg("network") != null) {
            say("network: " + arg("network"));
            host.network(arg("network").equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE);
        }
        host.downloadService = "service".equals(arg("downloads"));
        say("initGopSdk(\"" + key + "\")");
        host.init(key);
        say("  -> initialised; cloud config stored; Torch started: " + app.ads.InitializeManager.isCoreReady());
        shadowOf(host.rig.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);  // as the browser holds it
        Activity activity = host.rig.activity();
        AdViewProxy proxy = null;
        Activity top = activity;
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        for (String word : ARGS) {
            String name = word.substring(0, word.indexOf('=') + 1);
            String value = word.substring(name.length());
            String type = value.contains(":") ? value.substring(0, value.indexOf(':')) : value;
            String param = value.contains(":") ? value.substring(value.indexOf(':') + 1) : "";
            if (name.equals("fetch=") || name.equals("notify=")) {
                Bundle data = bundle(param);
                say(name.substring(0, name.length() - 1) + "(" + type + ", " + Host.text(data) + ")");
                Bundle answer = name.equals("fetch=")
                        ? host.messenger.fetch(type, data) : host.messenger.notify(type, data);
                say("  -> " + Host.text(answer));
                Object result = answer != null ? answer.get("result") : null;
                for (Object ad : result instanceof List ? (List<?>) result : new ArrayList<>()) {
                    if (ad instanceof AdData) {  // ads the fetch answers (suggested apps) are shown as the browser does
                        show((AdData) ad, activity, page);
                    }
                }
            } else if (name.equals("load=")) {
                say("loadAds(" + value + ")");
                List<AdData> ads = host.load(value.split(","));
                say("  -> " + ads);
                for (AdData ad : ads != null ? ads : new ArrayList<AdData>()) {
                    show(ad, activity, page);
                    proxy = host.proxy;
                }
            } else if (name.equals("proxy=")) {
                say("proxy(" + value + ")");
                proxy = host.proxy(value, activity);
                say("  -> " + proxy.getClass().getName());
            } else if (name.equals("pfetch=") || name.equals("pnotify=")) {
                Object data = param.isEmpty() ? null : value(param, activity, page);
                say(name.substring(0, name.length() - 1) + "(" + type + ", " + (data instanceof Bundle ? Host.text((Bundle) data) : data) + ")");
                Object answer = name.equals("pfetch=") ? proxy.fetch(type, data) : proxy.notify(type, data);
                say("  -> " + answer);
            } else if (name.equals("tap=") || name.equals("click=")) {
                View view = null;
                for (View window : windows(top)) {
                    view = view != null ? view : Host.find(window, value);
                }
                say(name.substring(0, name.length() - 1) + "(" + value + ") " + (view != null ? view.getClass().getName() : "no such view"));
                if (view != null && name.equals("tap=")) {
                    AkRig.tap(view);
                } else if (view != null) {
                    view.performClick();
                }
            } else if (name.equals("wait=")) {
                long until = SystemClock.uptimeMillis() + Long.parseLong(value);
                say("wait(" + value + ")");
                AkRig.waitFor(() -> SystemClock.uptimeMillis() >= until);
            } else if (word.equals("views")) {
                for (View window : windows(top)) {
                    say(Host.tree(window, "  "));
                }
            } else if (word.equals("back")) {
                say("back");
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (!name.equals("key=") && !name.equals("config=") && !name.equals("inventory=")
                    && !name.equals("network=") && !name.equals("downloads=")) {
                say("unknown argument: " + word);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));  // a frame: the views laid out
            if (top != activity && top.isFinishing()) {
                say("  screen closed: " + top.getClass().getName());
                top = activity;
            }
            ActivityController<? extends Activity> screen = host.screen(top);
            if (screen != null) {
                top = screen.get();
                say("  screen opened: " + top.getClass().getName());
            }
            while (!host.events.isEmpty()) {
                say("  host got: " + host.events.remove(0));
            }
            while (!host.linkedViews.isEmpty()) {  // taken as the splash went: the page shows it
                View linked = host.linkedViews.remove(0);
                say("  host took the splash's linked view: " + (linked != null ? linked.getClass().getName() : "none"));
                if (linked != null) {
                    page.addView(linked);
                }
            }
        }
        for (String report : host.cloud.reports()) {
            say("report server got: " + report);
        }
    }

    /** Shows the ad's view, made through the view proxy it names, on the page, and says which view it is. */
    private void show(AdData ad, Activity activity, ViewGroup page) throws Throwable {
        View view = host.show(ad, activity, page);
        say("  view of " + ad.getUniqueId() + ": " + (view != null ? view.getClass().getName() : "none"));
    }

    /** The windows on top of the screen: its own, then the dialogs and pop-ups shown over it, newest first. */
    private static List<View> windows(Activity screen) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> windows = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0 && roots.get(i) != screen.getWindow().getDecorView(); i--) {
            windows.add(roots.get(i));
        }
        windows.add(screen.getWindow().getDecorView());
        return windows;
    }

    /** A proxy command's value: the Activity, its content, a boolean, an int, a Bundle or a string. */
    private static Object value(String text, Activity activity, ViewGroup page) {
        if (text.equals("activity") || text.equals("page")) {
            return text.equals("activity") ? activity : page;
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.parseBoolean(text);
        }
        if (text.matches("-?\\d{1,9}")) {
            return Integer.parseInt(text);
        }
        return text.contains("=") ? bundle(text) : text;
    }

    /** The Bundle of name=value pairs, comma separated. */
    private static Bundle bundle(String pairs) {
        if (pairs.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (String pair : pairs.split(",")) {
            String name = pair.substring(0, Math.max(0, pair.indexOf('=')));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (value.equals("true") || value.equals("false")) {
                bundle.putBoolean(name, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d{1,9}")) {
                bundle.putInt(name, Integer.parseInt(value));
            } else if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                bundle.putString(name, value.substring(1, value.length() - 1));
            } else {
                bundle.putString(name, value);
            }
        }
        return bundle;
    }

    private static List<String> words(String args) {
        List<String> words = new ArrayList<>();
        for (String word : args.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** The value of the first name=value word of this name, or null. */
    private static String arg(String name) {
        for (String word : ARGS) {
            if (word.startsWith(name + "=")) {
                return word.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
