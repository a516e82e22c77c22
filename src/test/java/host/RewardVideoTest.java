package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import app.ads.AdCloudConfigStore;
import app.ads.GopSdk;
import app.ads.InitializeManager;

import com.qihoo.ak.AkRig;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        LandingPage screen = Robolectric.buildActivity(LandingPage.class, shadowOf(activity).getNextStartedActivity()).setup().get();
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
    public void csjRewardVideoHandsTheHostItsRewardWithItsEvents() throws Throwable {
        host.config.getJSONObject("appid").getJSONArray("browser_info").put(new JSONObject("{src: 'csj', appid: 'csj-app'}"));
        host.config.getJSONObject("reward_video").put("browser_info", new org.json.JSONArray(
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
