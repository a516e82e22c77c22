package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.qihoo.ak.ad.response.RewardData;
import com.qihoo.ak.landingpage.LandingPage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AkRewardTest {
    @Rule
    public final AkRig rig = new AkRig();
    private final AkRig.Events events = new AkRig.Events();

    @Test
    public void cachedVideoPlaysInTheLandingPageThenRewardsAndCloses() {
        RewardData ad = rig.loadReward(AkRig.REWARD).ads();
        ad.setVideoListener(events);
        ad.setEventListener(events);
        events.await("cached");
        assertTrue(ad.isReady());
        Activity host = rig.activity();
        ad.onAdShow(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LandingPage.class.getName(), started.getComponent().getClassName());
        LandingPage page = Robolectric.buildActivity(LandingPage.class, started).setup().get();
        events.await("show");
        rig.waitForTracker("imp", "video");
        rig.waitForTracker("v_start", "video");
        events.await("reward");
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        events.await("close");
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoWhoseMd5DoesNotMatchIsNotCached() throws Exception {
        JSONObject badMd5 = rig.videoAd();
        badMd5.getJSONObject("ad_info").put("video_md5", AkRig.md5(new byte[1]));
        rig.ads.space("bad-md5", 8, badMd5);
        RewardData ad = rig.loadReward("bad-md5").ads();
        ad.setEventListener(events);

        events.await("cache failed 25002");
        assertFalse(ad.isReady());
    }
}
