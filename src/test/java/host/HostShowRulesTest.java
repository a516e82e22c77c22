package host;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.ads.AdCloudConfigStore;
import app.ads.GopSdk;
import app.ads.InteractionAdUtils;
import app.ads.RewardVideoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Whether the host may show a splash, reward video or interaction ad: the scene's policy in the cloud config (a
 * source, the day's number, the interval, the excluded start patterns) and the shows counted today.
 */
@RunWith(RobolectricTestRunner.class)
public class HostShowRulesTest {
    private static final long DAY = 24 * 3600_000L;

    @Rule
    public final Host host = new Host();

    @Test
    public void rewardVideosShowUpToTheDaysNumber() throws Exception {
        host.init("demo-key");  // reward_video_config showNumber 2

        assertEquals(true, may("TYPE_IS_SHOW_REWARD_VIDEO"));
        RewardVideoUtils.recordShow();
        assertEquals(true, may("TYPE_IS_SHOW_REWARD_VIDEO"));
        RewardVideoUtils.recordShow();
        assertEquals(false, may("TYPE_IS_SHOW_REWARD_VIDEO"));
        AdCloudConfigStore.saveRewardVideoLastShowTime(context(), System.currentTimeMillis() - DAY);
        assertEquals(true, may("TYPE_IS_SHOW_REWARD_VIDEO"));
    }

    @Test
    public void interactionAdsKeepTheirIntervalAndTheDaysNumber() throws Exception {
        host.init("demo-key");  // interaction_config showNumber 2, intervalTimeMs 60000

        InteractionAdUtils.recordShown(context());
        assertEquals(false, may("TYPE_IS_SHOW_INTERACTION"));
        AdCloudConfigStore.saveInteractionLastShowTime(context(), System.currentTimeMillis() - 120_000);
        assertEquals(true, may("TYPE_IS_SHOW_INTERACTION"));
        InteractionAdUtils.recordShown(context());
        AdCloudConfigStore.saveInteractionLastShowTime(context(), System.currentTimeMillis() - 120_000);
        assertEquals(false, may("TYPE_IS_SHOW_INTERACTION"));
        AdCloudConfigStore.saveInteractionLastShowTime(context(), System.currentTimeMillis() - DAY);
        assertEquals(true, may("TYPE_IS_SHOW_INTERACTION"));
    }

    @Test
    public void splashesShowUpToTheDaysNumberAndNotOnExcludedStarts() throws Exception {
        host.init("demo-key");  // show_time_day 3, without_splash_model [warm]

        assertEquals(true, may("TYPE_IS_SHOW_SPLASH"));
        assertEquals(false, host.messenger.fetch("TYPE_IS_SHOW_SPLASH", Host.bundle("start_id", 1)).getBoolean("result"));
        AdCloudConfigStore.saveSplashLastShowTime(context(), System.currentTimeMillis());
        for (int i = 0; i < 3; i++) {
            AdCloudConfigStore.incrementSplashShowNumber(context());
        }
        assertEquals(false, may("TYPE_IS_SHOW_SPLASH"));
        AdCloudConfigStore.saveSplashLastShowTime(context(), System.currentTimeMillis() - DAY);
        assertEquals(true, may("TYPE_IS_SHOW_SPLASH"));
    }

    @Test
    public void withoutTheScenesPolicyOrASplashSourceNothingIsShown() throws Exception {
        host.config.getJSONObject("splash").remove("browser_info");
        host.config.remove("reward_video");
        host.config.remove("interaction_ad");
        host.init("demo-key");

        assertEquals(false, may("TYPE_IS_SHOW_SPLASH"));
        assertEquals(false, may("TYPE_IS_SHOW_REWARD_VIDEO"));
        assertEquals(false, may("TYPE_IS_SHOW_INTERACTION"));
    }

    private boolean may(String type) {
        return host.messenger.fetch(type, null).getBoolean("result");
    }

    private static Context context() {
        return GopSdk.getContext();
    }
}
