package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AkUnifiedTest {
    @Rule
    public final AkRig rig = new AkRig();
    private final AkRig.Events events = new AkRig.Events();

    @Test
    public void boundAdReportsItsShowAndClick() {
        TextView title = rig.bind(rig.loadUnified(AkRig.FEED, 3).ads().get(0), events);

        events.await("show");
        rig.waitForTracker("imp", "img");
        AkRig.tap(title);
        events.await("click");
        rig.waitForTracker("clk", "img");
        assertEquals(LandingPage.class.getName(), rig.nextStarted());
    }

    @Test
    public void videoAdPlaysByItselfInTheMediaView() {
        UnifiedData ad = rig.loadUnified(AkRig.FEED, 3).ads().get(1);
        ad.setVideoOption(AkVideoOption.builder().setAutoPlay(true).build());
        ad.setVideoListener(events);
        TextView title = rig.bind(ad, events);

        assertNotNull(AkRig.find(title.getRootView(), AkVideoPlayerImpl.class, null));
        events.await("video start");
        rig.waitForTracker("v_start", "video");
        events.await("video completed");
        rig.waitForTracker("v_comp", "video");
    }
}
