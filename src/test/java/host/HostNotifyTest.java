package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import app.ads.AdBaseAdapter;
import app.ads.AdCloudConfigStore;
import app.ads.AdCodeListener;
import app.ads.AdEventListener3;
import app.ads.AdStateManager;
import app.ads.AdThemeManager;
import app.ads.GopSdk;
import app.ads.ListenerRegistry;
import app.ads.PolicyManager;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.CloudConfigHandler;

/** The host's notify commands, each changing what its name says. */
@RunWith(RobolectricTestRunner.class)
public class HostNotifyTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void themeNoImageModeAndMobileNetConfirmChangeAsNotified() throws Exception {
        host.init("demo-key");

        for (boolean on : new boolean[]{true, false}) {
            host.messenger.notify("TYPE_THEME_CHANGED", Host.bundle("theme_id", on ? 3 : 0));
            host.messenger.notify("TYPE_NO_IMAGE_MODE", Host.bundle("enable", on));
            host.messenger.notify("TYPE_NEED_MOBILE_NET_CONFIRM", Host.bundle("enable", on));
            assertEquals(on, AdThemeManager.isNightThemeSelected());
            assertEquals(on, host.messenger.fetch("TYPE_NO_IMAGE_MODE", null).getBoolean("result"));
            assertEquals(on, host.messenger.fetch("TYPE_NEED_MOBILE_NET_CONFIRM", null).getBoolean("result"));
        }
    }

    /** What the ads of a scene are told: focus, life cycle, tab and whether one of them takes the back key. */
    static final class SceneAds extends CopyOnWriteArrayList<String> implements AdEventListener3 {
        volatile boolean closed;

        public void onAdShow2() { add("show"); }

        public void onAdFailed(int position, String channel) { add("tab " + position + " " + channel); }

        public void onAdClick2() { add("click"); }

        public void onAdClose() { add("close"); }

        public void onAdReward() { add("reward"); }

        public void onFocus(boolean focused) { add("focused " + focused); }

        public boolean isClosed() { return closed; }
    }

    @Test
    public void focusLifeCycleTabAndBackPressedReachTheScenesAds() throws Exception {
        host.init("demo-key");
        SceneAds ads = new SceneAds();
        ListenerRegistry.registerListener("chl_youlike", ads);

        host.messenger.notify("TYPE_FOCUS_CHANGED", Host.bundle("scene", "chl_youlike", "focused", true));
        for (int status : new int[]{4, 5, 6, 3}) {
            host.messenger.notify("TYPE_LIFE_CYCLE", Host.bundle("scene", "chl_youlike", "status", status));
        }
        host.messenger.notify("TYPE_NEWS_TAB_SELECTED", Host.bundle("scene", "chl_youlike", "position", 2, "channel", "video"));
        assertEquals("[focused true, show, click, reward, close, tab 2 video]", ads.toString());
        assertFalse(host.messenger.notify("TYPE_BACK_PRESSED", Host.bundle("scene", "chl_youlike")).getBoolean("result"));
        ads.closed = true;
        assertTrue(host.messenger.notify("TYPE_BACK_PRESSED", Host.bundle("scene", "chl_youlike")).getBoolean("result"));
    }

    @Test
    public void theProgramAdSwitchTakesCsjOutOfThePoliciesAndTheQidGoesIntoTheReports() throws Exception {
        host.config.put("chl_other", new JSONObject("{i: 1, strid: 5, strkey: 'other', browser_info: ["
                + "{src: 'csj', spaceId: 'csj-1', priority: 1, enable: 1, level: 1, percent: 100},"
                + "{src: 'torch', spaceId: 'agfeed', priority: 2, enable: 1, level: 1, percent: 100}]}"));
        host.init("demo-key");

        host.messenger.notify("TYPE_QID_CHANGED", Host.bundle("qid", "q-42"));
        host.load("chl_youlike");
        AkRig.waitFor(() -> !host.cloud.reports().isEmpty());
        String report = host.cloud.reports().get(0);
        assertEquals("q-42", new JSONObject(report.substring(report.indexOf(' ') + 1)).getString("qid"));

        host.messenger.notify("TYPE_PROGRAM_AD", Host.bundle("enable", false));
        assertEquals("[TorchAdapter]", sources("chl_other"));
        assertEquals("torch", host.load("chl_other").get(0).getSrcName());  // CSJ, the first by priority, not asked
        host.messenger.notify("TYPE_PROGRAM_AD", Host.bundle("enable", true));
        assertEquals("[CsjAdapter, TorchAdapter]", sources("chl_other"));
        assertEquals("csj", host.load("chl_other").get(0).getSrcName());
    }

    private static String sources(String scene) {
        List<String> names = new ArrayList<>();
        for (AdBaseAdapter adapter : PolicyManager.loadSplashPolicy(new AdParam(scene)).adapters) {
            names.add(adapter.getClass().getSimpleName());
        }
        return names.toString();
    }

    @Test
    public void clearCacheDeletesTheAppsTorchDownloaded() throws Exception {
        host.init("demo-key");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(host.rig.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File apk = new File(host.rig.app.getExternalFilesDir(""), "torch/apk/game.apk");
        assertTrue(apk.getParentFile().mkdirs() && apk.createNewFile());

        host.messenger.notify("TYPE_CLEAR_CACHE", null);

        assertFalse(apk.exists());
    }

    @Test
    public void coldStartForgetsTheHandedAdsAndAsksForTheCloudConfigAgain() throws Exception {
        host.init("demo-key");
        AdData app = ((List<AdData>) host.messenger.fetch("TYPE_SUGGESTION_APP", null).getSerializable("result")).get(0);
        assertNotNull(host.messenger.fetch("TYPE_TAKE_AD_APP_INFO", Host.bundle("ad_key", app.getUniqueId())));
        // the last config request 11 minutes ago: a recheck may ask again
        AdCloudConfigStore.saveRequestTime(GopSdk.getContext(), System.currentTimeMillis() - 11 * 60_000);

        host.messenger.notify("TYPE_COLD_START", null);

        assertNull(host.messenger.fetch("TYPE_TAKE_AD_APP_INFO", Host.bundle("ad_key", app.getUniqueId())));
        AkRig.waitFor(() -> host.rig.server.requests(CloudConfigHandler.CONFIG).size() == 2);
    }

    @Test
    public void foldChangesReachTheAdViewsWhenTheHostSupportsFolding() throws Exception {
        host.init("demo-key");
        List<Integer> codes = new CopyOnWriteArrayList<>();
        AdCodeListener view = codes::add;
        AdStateManager.getInstance().listeners.add(new WeakReference<>(view));

        host.messenger.notify("TYPE_SUPPORT_HW_FOLD", Host.bundle("support", true));
        host.messenger.notify("TYPE_HW_FOLD_CHANGED", Host.bundle("fold_type", 0));
        host.messenger.notify("TYPE_HW_FOLD_CHANGED", Host.bundle("fold_type", 1));

        assertEquals(Integer.valueOf(1), codes.get(codes.size() - 1));
        assertTrue(AdStateManager.getInstance().isActive());
        host.messenger.notify("TYPE_SUPPORT_HW_FOLD", Host.bundle("support", false));
        assertFalse(AdStateManager.getInstance().isActive());
    }
}
