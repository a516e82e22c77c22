package host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host example: the browser's part, under Robolectric, with its input from the command line.
 *
 * <pre>mvn -q test -Dtest=HostExample -Dexample.args="key=demo fetch=TYPE_PLUGIN_INFO notify=TYPE_THEME_CHANGED:theme_id=3 load=chl_youlike"</pre>
 *
 * Words of example.args: key=APP_KEY (the app key for initGopSdk; "key=" gives it empty), config=FILE (the cloud
 * config the stand-in server answers), inventory=FILE (its ad inventory), then the commands, run in order after
 * initGopSdk: fetch=TYPE[:name=value,...] and notify=TYPE[:name=value,...] with their Bundle's values (true/false a
 * boolean, a whole number an int, 'text' in single quotes or any other text a string), load=SCENE[,SCENE...] (loadAds
 * for these scenes; the ad views the view proxies hand are put into an Activity). Every answer is printed.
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
        say("initGopSdk(\"" + key + "\")");
        host.init(key);
        say("  -> initialised; cloud config stored; Torch started: " + app.ads.InitializeManager.isCoreReady());
        Activity activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        for (String word : ARGS) {
            String name = word.substring(0, word.indexOf('=') + 1);
            String value = word.substring(name.length());
            if (name.equals("fetch=") || name.equals("notify=")) {
                String type = value.contains(":") ? value.substring(0, value.indexOf(':')) : value;
                Bundle data = bundle(value.contains(":") ? value.substring(value.indexOf(':') + 1) : "");
                say(name.substring(0, name.length() - 1) + "(" + type + ", " + Host.text(data) + ")");
                Bundle answer = name.equals("fetch=")
                        ? host.messenger.fetch(type, data) : host.messenger.notify(type, data);
                say("  -> " + Host.text(answer));
            } else if (name.equals("load=")) {
                say("loadAds(" + value + ")");
                List<AdData> ads = host.load(value.split(","));
                say("  -> " + ads);
                for (AdData ad : ads != null ? ads : new ArrayList<AdData>()) {
                    View view = host.show(ad, activity, page);
                    say("  view of " + ad.getUniqueId() + ": " + (view != null ? view.getClass().getName() : "none"));
                }
            } else if (!name.equals("key=") && !name.equals("config=") && !name.equals("inventory=")) {
                say("unknown argument: " + word);
            }
        }
        AkRig.waitFor(() -> true);
        for (String event : host.events) {
            say("host got: " + event);
        }
        for (String report : host.cloud.reports()) {
            say("report server got: " + report);
        }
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
