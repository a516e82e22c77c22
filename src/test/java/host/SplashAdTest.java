package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;
import com.qihoo360.newssdkad.splash.view.ContainerSplashCSJ;
import com.qihoo360.newssdkad.splash.view.ContainerSplashGDT;
import com.qihoo360.newssdkad.splash.view.ContainerSplashLinkView;
import com.qihoo360.newssdkad.splash.view.ContainerSplashLinkViewTorch;
import com.qihoo360.newssdkad.splash.view.ContainerSplashTorch;
import com.qihoo360.newssdkad.splash.view.ContainerSplashView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Splash ads as the browser shows them: the splash view proxy loads a splash from the sources the splash policy
 * names (the example's: Torch, then CSJ) and shows it over the Activity; its actions reach the host.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @Rule
    public final Host host = new Host();

    private Activity activity;

    @Test
    public void theTorchSplashShowsWithItsCountdownAndSkipDismissesIt() throws Throwable {
        AdViewProxy proxy = load();
        proxy.notify(AdViewProxy.NOTIFY_SHOW_SPLASH, activity);

        AkRig.waitFor(() -> actions().contains("0x301"));
        View splash = proxy.fetch(AdViewProxy.FETCH_AD_VIEW, null);
        assertTrue(splash.isAttachedToWindow());
        assertNotNull(find(ContainerSplashTorch.class));
        AkRig.waitFor(() -> Host.find(activity.getWindow().getDecorView(), "跳过") != null);
        AkRig.tap(Host.find(activity.getWindow().getDecorView(), "跳过"));

        AkRig.waitFor(() -> actions().contains("0x302"));
        assertEquals("[0x305, 0x301, 0x304, 0x303, 0x302]", actions().toString());
        assertNull(find(ContainerSplashTorch.class));
        View linked = host.linkedViews.get(0);
        assertTrue(linked instanceof ContainerSplashLinkViewTorch && ((ViewGroup) linked).getChildCount() == 1);
        assertTrue(host.cloud.reports().stream().anyMatch(r -> r.startsWith("response {\"src\":\"torch\"") && r.contains("\"cpm\":\"300\"")));
    }

    @Test
    public void aClickOnTheSplashReachesTheHost() throws Throwable {
        policy(source("csj", "csj-splash", 1));
        shadowOf(host.rig.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");  // else a tap asks for it
        loadAndShow();

        AkRig.waitFor(() -> actions().contains("0x301"));
        AkRig.tap(Host.find(activity.getWindow().getDecorView(), "CSJ splash"));

        AkRig.waitFor(() -> actions().contains("0x1"));
        assertTrue(host.events.toString(), host.events.contains("event click_ad {scene_id=splash, space_id=csj-splash, title=null}"));
        assertNull(find(ContainerSplashCSJ.class));
    }

    @Test
    public void theFirstSourceInThePolicysOrderWithASplashShows() throws Throwable {
        policy(source("csj", "fail-csj", 1), source("gdt", "gdt-splash", 2), source("csj", "csj-splash", 3));
        loadAndShow();

        AkRig.waitFor(() -> actions().contains("0x301"));
        assertNotNull(find(ContainerSplashGDT.class));
        assertNull(find(ContainerSplashCSJ.class));
    }

    @Test
    public void withNoSourceAnsweringTheSplashIsDismissedAtOnce() throws Throwable {
        policy(source("csj", "fail-csj", 1), source("gdt", "fail-gdt", 2));
        loadAndShow();

        AkRig.waitFor(() -> actions().contains("0x302"));
        assertEquals("[0x305, 0x304, 0x302]", actions().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void aTimedOutRequestShowsTheFirstSplashAnsweredSoFar() throws Throwable {
        host.config.getJSONObject("splash").getJSONObject("ext").put("request_timeout", 300);
        host.rig.server.handle("/adsdk", request -> {  // the ad server behind Torch, the first source, is slow
            Thread.sleep(3000);
            return host.rig.ads.answer(request);
        });
        loadAndShow();

        AkRig.waitFor(() -> actions().contains("0x301"));
        assertNotNull(find(ContainerSplashCSJ.class));  // Torch, the first source, answers after the time is out
    }

    @Test
    public void aSelfSplashShowsItsImageCountsDownAndHandsItsLinkedView() throws Throwable {
        String image = host.rig.server.url("/c/image.png");
        host.config.put("adsplash", new JSONObject().put("i", 1).put("browser_info", new JSONObject().put("welcomepage",
                new JSONArray().put(new JSONObject().put("channel", "self").put("picUrl", image).put("linkUrl", image)
                        .put("periodStart", 1).put("periodEnd", Long.MAX_VALUE).put("splashTime", "3").put("isAds", "1")
                        .put("isGIF", "0").put("goToUrl", host.rig.server.url("/land/self"))))));
        policy(source("self", "self-splash", 1));
        AdViewProxy proxy = load();
        proxy.notify(AdViewProxy.NOTIFY_SHOW_SPLASH, activity);

        AkRig.waitFor(() -> actions().contains("0x301"));
        assertNotNull(find(ContainerSplashView.class));
        assertNotNull(Host.find(activity.getWindow().getDecorView(), "关闭 3"));
        AkRig.waitFor(() -> actions().contains("0x302"));  // counted down
        assertEquals("[0x305, 0x301, 0x304, 0x303, 0x302]", actions().toString());
        assertTrue(host.events.toString(), host.events.contains("action 0x301 {is_link_splash=true}"));
        View linked = host.linkedViews.get(0);
        assertTrue(linked instanceof ContainerSplashLinkView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(linked);  // on the home page
        AkRig.waitFor(() -> AkRig.find(linked, ImageView.class, null).getDrawable() != null);  // the linked image
        AkRig.tap(linked);
        assertTrue(host.events.toString(), host.events.contains("action 0x1 {goto_url=" + host.rig.server.url("/land/self") + "}"));
    }

    @Test
    public void aShownSplashKeepsTheIntervalAndAWarmLoadWaitsTheWarmTime() throws Throwable {
        host.config.getJSONObject("splash").getJSONObject("ext").put("show_interval", 60);
        policy(source("csj", "csj-splash", 1));
        assertTrue(host.messenger.fetch("TYPE_IS_SHOW_SPLASH", Host.bundle("start_id", 0)).getBoolean("result"));
        AdViewProxy proxy = loadAndShow();
        AkRig.waitFor(() -> actions().contains("0x301"));

        assertFalse(host.messenger.fetch("TYPE_IS_SHOW_SPLASH", Host.bundle("start_id", 0)).getBoolean("result"));
        app.ads.AdCloudConfigStore.saveSplashLastShowTime(app.ads.GopSdk.getContext(), System.currentTimeMillis() - 120_000);
        assertTrue(host.messenger.fetch("TYPE_IS_SHOW_SPLASH", Host.bundle("start_id", 0)).getBoolean("result"));
        proxy.notify(AdViewProxy.NOTIFY_LOAD_SPLASH, Host.bundle("start_id", 1));
        AkRig.waitFor(() -> host.messenger.fetch("TYPE_SPLASH_RADICAL_WAIT_TIME", null).getLong("result") == 300);
    }

    /** The splash policy names these sources; each source's SDK gets an app id. */
    private void policy(JSONObject... sources) throws Exception {
        JSONArray appIds = new JSONArray().put(new JSONObject().put("src", "torch").put("appid", "agapp"));
        for (JSONObject source : sources) {
            appIds.put(new JSONObject().put("src", source.getString("src")).put("appid", source.getString("src") + "-app"));
        }
        host.config.getJSONObject("appid").put("browser_info", appIds);
        host.config.getJSONObject("splash").put("browser_info", new JSONArray(java.util.Arrays.asList(sources)));
    }

    static JSONObject source(String src, String spaceId, int priority) throws Exception {
        return new JSONObject().put("src", src).put("spaceId", spaceId).put("priority", priority).put("enable", 1)
                .put("level", 1).put("percent", 100);
    }

    /** As the browser starts: init, the splash proxy made and bound to its Activity, told to load. */
    private AdViewProxy load() throws Throwable {
        host.init("demo-key");
        activity = host.rig.activity();
        activity.setContentView(new LinearLayout(activity));
        AdViewProxy proxy = host.proxy("TYPE_SPLASH_VIEW_PROXY", activity);
        proxy.notify(AdViewProxy.NOTIFY_LOAD_SPLASH, activity);
        return proxy;
    }

    /** Loaded, then told to show. */
    private AdViewProxy loadAndShow() throws Throwable {
        AdViewProxy proxy = load();
        proxy.notify(AdViewProxy.NOTIFY_SHOW_SPLASH, activity);
        return proxy;
    }

    /** The action codes the host got, in order. */
    private List<String> actions() {
        List<String> codes = new ArrayList<>();
        for (String event : host.events) {
            if (event.startsWith("action ")) {
                codes.add(event.split(" ")[1]);
            }
        }
        return codes;
    }

    private <T extends View> T find(Class<T> type) {
        return AkRig.find(activity.getWindow().getDecorView(), type, null);
    }
}
