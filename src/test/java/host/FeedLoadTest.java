package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import app.ads.AdRepository;
import app.ads.AdTemplateBase;
import app.ads.AdTemplateCache;
import app.ads.HuaweiInitializer;
import app.ads.OppoInitializer;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** loadAds as the browser calls it (each source a scene's policy names, in the policy's order) and the feed's commands. */
@RunWith(RobolectricTestRunner.class)
public class FeedLoadTest {
    @Rule
    public final Host host = new Host();

    private final List<String> titles = new ArrayList<>();

    /** The sources of the ads answered for this many positions of the scene, in order (their titles in titles). */
    private String sources(String scene, int positions) {
        String[] scenes = new String[positions];
        Arrays.fill(scenes, scene);
        List<String> names = new ArrayList<>();
        titles.clear();
        for (AdData ad : host.load(scenes)) {
            assertEquals(scene, ad.getSceneId());
            assertEquals("com.qihoo.browser.adsdk.proxy.AdViewProxyImpl", ad.getProxyClassName());
            names.add(ad.getSrcName());
            titles.add(AdRepository.get(ad.getUniqueId()).getTitle());
        }
        return names.toString();
    }

    @Test
    public void eachSourceOfTheShippedScenesAnswersInThePolicysOrder() throws Exception {
        host.init("demo-key");

        // Torch has two ads: each level fills what the one before left, by priority within a level
        assertEquals("[torch, torch, gdtapi]", sources("chl_youlike", 3));
        assertEquals("[torch, torch, csj]", sources("chl_other", 3));
        assertEquals("[torch, torch, gdt]", sources("news_detail_recommand", 3));
        assertEquals("A feed ad", titles.get(0));
        assertTrue(titles.get(2).startsWith("gdt-feed #"));
        assertEquals("[torch, torch, baidu]", sources("news_detail_article_bottom", 3));
        // Huawei's and OPPO's SDKs serve their makers' phones only
        assertEquals("[torch, torch]", sources("news_detail_comment_up", 3));
        AkRig.waitFor(() -> host.cloud.reports().stream().anyMatch(r -> r.startsWith("response ") && r.contains("\"src\":\"torch\"")
                && r.contains("news_detail_comment_up")));  // reported after OPPO's, whose level came first
        assertEquals(1, host.cloud.reports().stream().filter(r -> r.startsWith("response ") && r.contains("\"src\":\"oppo\"")).count());
    }

    @After
    public void forgetThePhonesSdks() {
        OppoInitializer.proxy = null;  // set up on an OPPO or Huawei phone only
        HuaweiInitializer.client = null;
    }

    @Test
    public void onAnOppoPhoneOppoGivesItsAdFirst() throws Exception {
        ShadowBuild.setBrand("OPPO");
        shadowOf(host.rig.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host.init("demo-key");

        assertEquals("[oppo, torch, torch]", sources("news_detail_comment_up", 3));
    }

    @Test
    public void onAHuaweiPhoneHuaweiGivesItsAdFirst() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        host.init("demo-key");

        assertEquals("[huawei, torch, torch]", sources("news_detail_comment_up", 3));
    }

    @Test
    public void noScenesOrASceneWithoutPolicyAnswersNull() throws Exception {
        host.init("demo-key");

        assertNull(host.load());
        assertNull(host.load("video_list"));
        assertNull(host.load("no_such_scene"));
    }

    @Test
    public void priorityLevelAndSplitFlowOrderTheSources() throws Exception {
        host.config.put("chl_other", scene("{src: 'gdt', spaceId: 'gdt-1', priority: 2, level: 1}",
                "{src: 'csj', spaceId: 'csj-1', priority: 1, level: 1}"));
        host.config.put("news_detail_recommand", scene("{src: 'gdtapi', spaceId: 'gdtapi-1', priority: 1, level: 2}",
                "{src: 'torch', spaceId: 'agfeed', priority: 1, level: 1}"));
        // split flow adding up to 100 shares the positions by percentage, whatever the priority
        host.config.put("news_detail_comment_up", scene("{src: 'csj', spaceId: 'csj-1', priority: 1, level: 1, splitflow: 0}",
                "{src: 'gdt', spaceId: 'gdt-1', priority: 2, level: 1, splitflow: 100}"));
        // a source turned off, or one whose SDK fails, leaves the positions to the next
        host.config.put("news_detail_article_bottom", scene("{src: 'csj', spaceId: 'csj-1', priority: 1, level: 1, enable: 0}",
                "{src: 'gdt', spaceId: 'fail-1', priority: 2, level: 1}", "{src: 'baidu', spaceId: 'baidu-1', priority: 3, level: 1}"));
        host.init("demo-key");

        assertEquals("[csj, csj]", sources("chl_other", 2));
        assertEquals("[torch, torch, gdtapi]", sources("news_detail_recommand", 3));
        assertEquals("[gdt, gdt]", sources("news_detail_comment_up", 2));
        assertEquals("[baidu, baidu]", sources("news_detail_article_bottom", 2));
    }

    @Test
    public void aSourceWhoseServerFailsAnswersOnce() throws Exception {
        host.rig.server.handle(standin.GdtApiHandler.PATH, request -> new standin.AdServer.Reply(500, "text/plain", new byte[0]));
        host.init("demo-key");

        assertEquals("[torch, torch]", sources("chl_youlike", 3));
        AkRig.waitFor(() -> host.events.toString().contains("arg2=gdtapi, arg3=FAIL"));
        assertEquals(host.events.toString(), 1, host.events.stream().filter(e -> e.contains("arg2=gdtapi, arg3=FAIL")).count());
    }

    @Test
    public void anH5PageGetsAnAdsDataAndReportsItsExposureAndClick() throws Exception {
        host.config.put("chl_other", scene("{src: 'alpha', spaceId: 'alpha-1', priority: 1, level: 1}"));
        host.init("demo-key");
        String id = host.load("chl_other").get(0).getUniqueId();

        JSONObject data = new JSONObject(host.messenger.fetch("GET_NATIVE_AD_DATA", Host.bundle("id", id)).getString("GET_NATIVE_AD_DATA_KEY"));
        assertEquals("GDT API ad 1", data.getString("title"));
        assertEquals(1, data.getInt("type"));
        assertTrue(data.getJSONArray("imgList").length() > 0);
        host.messenger.notify("HANDLE_EXPOSURE_ACTION", Host.bundle("id", id, "event", "pv"));
        host.messenger.notify("HANDLE_CLICK_ACTION", Host.bundle("HANDLE_CLICK_ACTION_KEY",
                new JSONObject().put("uniqueId", id).put("eventX", 40).put("eventY", 60).toString()));

        AkRig.waitFor(() -> !host.rig.server.requests("/tk/imp?ad=alpha-1-1").isEmpty()
                && !host.rig.server.requests("/tk/clk?ad=alpha-1-1").isEmpty());
        AkRig.waitFor(() -> host.events.stream().anyMatch(e -> e.startsWith("event start_web_activity ") && e.contains("/land/alpha-1-1")));
        assertNull(host.messenger.fetch("GET_NATIVE_AD_DATA", Host.bundle("id", "not-handed")).getString("GET_NATIVE_AD_DATA_KEY"));
    }

    @Test
    public void theSuggestedAppIsAnAdWhoseViewTheProxyGives() throws Throwable {
        host.init("demo-key");

        List<AdData> apps = (List<AdData>) host.messenger.fetch("TYPE_SUGGESTION_APP", null).getSerializable("result");

        assertEquals("download_suggestion_ad", apps.get(0).getSceneId());
        android.app.Activity activity = host.rig.activity();
        android.widget.FrameLayout page = new android.widget.FrameLayout(activity);
        activity.setContentView(page);
        assertNotNull(Host.find(host.show(apps.get(0), activity, page), "Game"));
    }

    @Test
    public void aHandedAdsTemplateIsKeptOnDiskByItsIdUntilRemoved() throws Exception {
        host.init("demo-key");
        AdTemplateBase ad = AdRepository.get(host.load("chl_youlike").get(0).getUniqueId());

        AdTemplateCache.save(ad.uniqueId, ad.toJsonString());
        ReflectionHelpers.setStaticField(AdTemplateCache.class, "cache", null);  // read back as a new process would

        assertEquals(ad.toJsonString(), AdTemplateCache.load(ad.uniqueId));
        AdTemplateCache.remove(ad.uniqueId);
        assertNull(AdTemplateCache.load(ad.uniqueId));
        assertNull(AdTemplateCache.load(""));
    }

    /** A scene's module naming these sources (enabled unless said). */
    static JSONObject scene(String... sources) throws Exception {
        JSONObject scene = new JSONObject("{i: 1, strid: 9, strkey: 'test', ext: {request_timeout: 5000}, browser_info: []}");
        for (String source : sources) {
            JSONObject item = new JSONObject(source);
            scene.getJSONArray("browser_info").put(item.put("enable", item.optInt("enable", 1)).put("percent", 100));
        }
        return scene;
    }
}
