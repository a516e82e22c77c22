package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.ads.AdCloudConfigStore;
import app.ads.GopSdk;
import app.ads.InitializeManager;
import app.ads.SdkConfig;

import com.qihoo.ak.AkRig;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;
import com.qihoo360.newssdkad.source.gdtapi.GdtApiRewardVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AdServer;

/** The reward video scene, as the browser loads it and shows it through the ad's view proxy. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static final String SHOW = "action 0x201 null", VERIFY = "action 0x204 null", COMPLETED = "action 0x207 null",
            CLOSE = "action 0x203 null";

    @Rule
    public final Host host = new Host();

    @Test
    public void torchRewardVideoPlaysInItsScreenRewardsAtItsEndAndCloses() throws Throwable {
        host.init("demo-key");
        Activity activity = host.rig.activity();
        AdViewProxy proxy = proxy(activity);
        assertEquals(true, proxy.fetch(AdViewProxy.FETCH_IS_REWARD_TYPE, null));

        proxy.notify(AdViewProxy.NOTIFY_SHOW_REWARD_VIDEO, activity);
        Activity screen = host.screen(activity).get();
        assertTrue(screen instanceof LandingPage);
        AkRig.waitFor(() -> host.events.contains(SHOW));
        assertFalse(host.events.contains(VERIFY));
        AkRig.waitFor(() -> host.events.contains(COMPLETED));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AkRig.waitFor(() -> host.events.contains(CLOSE));

        assertEquals("[" + SHOW + ", " + VERIFY + ", " + COMPLETED + ", " + CLOSE + "]", actions());
        assertTrue(screen.isFinishing());
        assertEquals(1, AdCloudConfigStore.getRewardVideoShowNumber(GopSdk.getContext()));
    }

    @Test
    public void aTorchRewardVideoWhoseVideoCantBeHadFailsAtOnce() throws Throwable {
        host.rig.server.handle("/c/video.mp4", request -> new AdServer.Reply(404, "text/plain", null));
        host.init("demo-key");
        long start = SystemClock.uptimeMillis();
        assertNull(host.load("reward_video"));
        assertTrue("answered before the level's time (6 s) is out", SystemClock.uptimeMillis() - start < 6000);
    }

    @Test
    public void csjRewardVideoHandsTheHostItsRewardWithItsEvents() throws Throwable {
        host.config.getJSONObject("appid").getJSONArray("browser_info").put(new JSONObject("{src: 'csj', appid: 'csj-app'}"));
        host.config.getJSONObject("reward_video").put("browser_info", new JSONArray(
                "[{src: 'csj', spaceId: 'csj-reward', priority: 1, enable: 1, level: 1, percent: 100}]"));
        host.init("demo-key");
        AkRig.waitFor(InitializeManager::isCsjReady);
        Activity activity = host.rig.activity();
        AdViewProxy proxy = proxy(activity);

        proxy.notify(AdViewProxy.NOTIFY_SHOW_REWARD_VIDEO, activity);
        AkRig.waitFor(() -> host.events.contains(CLOSE));

        // RewardVideoAd shows the video as it is loaded, before the host's listener is bound
        assertEquals("[" + COMPLETED + ", action 0x204 {rewardAmount=3, rewardName=金币, rewardVerify=true}, "
                + CLOSE + "]", actions());
    }

    @Test
    public void gdtApiRewardVideoClosedEarlyGivesNoRewardAndOnePlayedToItsEndDoes() throws Throwable {
        host.config.getJSONObject("reward_video").put("browser_info", new JSONArray(
                "[{src: 'gdtapi', spaceId: 'gdt-reward', priority: 1, enable: 1, level: 1, percent: 100}]"));
        String video = host.rig.server.url("/c/video.mp4"), image = host.rig.server.url("/c/image.png");
        host.rig.server.handle("/b/api", request -> {  // the GDT API's ad server: a reward video (type 10004) per ask
            JSONObject asked = new JSONObject(new String(request.body, "UTF-8")).getJSONObject("data");
            JSONObject ad = new JSONObject().put("landingPage", video).put("timeout", 600).put("adv_id", "gdt-reward-1")
                    .put("content", new JSONObject().put("type", "10004").put("title", "A GDT reward video")
                            .put("desc", "Watch it to its end").put("icon", new JSONObject().put("width", 64)
                                    .put("height", 64).put("url", image)).put("screen", new JSONObject().put("width", 720)
                                    .put("height", 1280).put("url", image)));
            String space = asked.getJSONArray("ads").getJSONObject(0).getString("ads_id");
            return new AdServer.Reply(200, "application/json", new JSONObject().put("errno", 200)
                    .put("rt", asked.getString("rt")).put("data", new JSONObject().put(space, new JSONArray().put(ad)))
                    .toString().getBytes("UTF-8"));
        });
        host.init("demo-key");
        SdkConfig.setAppId("verify-id");  // the verify id the browser hands (KEY_VERIFY_ID), which the ask names
        shadowOf((ConnectivityManager) host.rig.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        Activity activity = host.rig.activity();

        for (boolean toTheEnd : new boolean[]{false, true}) {
            host.events.clear();
            proxy(activity).notify(AdViewProxy.NOTIFY_SHOW_REWARD_VIDEO, activity);
            ActivityController<? extends Activity> controller = host.screen(activity);
            Activity screen = controller.get();
            assertTrue(screen instanceof GdtApiRewardVideoActivity);
            AkRig.waitFor(() -> host.events.contains(SHOW));
            if (toTheEnd) {
                AkRig.waitFor(() -> host.events.contains(VERIFY));
            }
            AkRig.tap(Host.find(screen.getWindow().getDecorView(), "gdtapi_close"));
            AkRig.waitFor(() -> host.events.contains(CLOSE));
            assertEquals(toTheEnd ? "[" + SHOW + ", " + COMPLETED + ", " + VERIFY + ", " + CLOSE + "]" : "[" + SHOW + ", " + CLOSE + "]",
                    actions());
            assertTrue(screen.isFinishing());
            controller.pause().stop().destroy();
        }
    }

    /** The proxy of the reward video that loadAds hands, bound to the ad. */
    private AdViewProxy proxy(Activity activity) throws Throwable {
        AdData ad = host.load("reward_video").get(0);
        AdViewProxy proxy = host.proxy(ad.getProxyClassName(), activity);
        proxy.notify(AdViewProxy.NOTIFY_INIT_VIEW, ad.getUniqueId());
        return proxy;
    }

    private String actions() {
        List<String> actions = new ArrayList<>();
        for (String event : host.events) {
            if (event.startsWith("action ")) {
                actions.add(event);
            }
        }
        return actions.toString();
    }
}
