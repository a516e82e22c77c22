package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.ad.SplashLinkedAd;
import com.qihoo.ak.ad.listener.SplashLinkedListener;
import com.qihoo.ak.ad.response.SplashData;
import com.qihoo.ak.ad.response.SplashLinkedData;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.preload.VideoPreloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AkSplashTest {
    @Rule
    public final AkRig rig = new AkRig();
    private final AkRig.Events events = new AkRig.Events();

    @Test
    public void imageSplashShowsOverTheActivityCountsDownAndCloses() {
        SplashData splash = rig.loadSplash(AkRig.SPLASH, events).ads();
        Activity activity = rig.activity();
        splash.show(activity);

        events.await("show");
        View screen = activity.getWindow().getDecorView();
        assertEquals("跳过\n5s", AkRig.find(screen, TextView.class, "跳过").getText().toString());
        assertNotNull(AkRig.find(screen, TextView.class, "Image ad"));
        events.await("close");
        rig.waitForTracker("imp", "img");
        rig.waitForTracker("ad_close", "img");
        assertFalse(events.contains("click"));
    }

    @Test
    public void splashClickOpensTheAdAndSkipIsReported() {
        SplashData splash = rig.loadSplash(AkRig.SPLASH, events).ads();
        Activity activity = rig.activity();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.show(container);
        events.await("show");

        AkRig.tap(AkRig.find(container, ImageView.class, null));
        AkRig.tap(AkRig.find(container, TextView.class, "跳过"));

        assertEquals("[show, click, skip]", events.toString());
        assertEquals(LandingPage.class.getName(), rig.nextStarted());
        rig.waitForTracker("clk", "img");
        assertTrue(rig.server.requests("/tk/clk").get(0).query.endsWith("x=-999&y=-999"));  // no touch point
    }

    @Test
    public void videoSplashIsCachedOnFirstLoadAndPlaysOnTheNext() {
        assertEquals(23000, rig.loadSplash(AkRig.VIDEO_SPLASH, events).failure());
        AkRig.waitFor(() -> VideoPreloader.isCacheValid(rig.video_url, AkRig.md5(rig.video)));

        SplashData splash = rig.loadSplash(AkRig.VIDEO_SPLASH, events).ads();
        splash.show(rig.activity());

        events.await("show");
        rig.waitForTracker("v_start", "video");
        events.await("close");
        rig.waitForTracker("v_comp", "video");
    }

    @Test
    public void splashLinkedAdShowsTheLinkedImageOfTheLastSplash() {
        rig.loadSplash(AkRig.SPLASH, events).ads();
        AkRig.Load<SplashLinkedData> linked = new AkRig.Load<>();
        SplashLinkedAd ad = AkSDK.getSplashLinkedAd(AkRig.SPLASH);
        ad.setAdLoadCallback(new SplashLinkedListener() {
            public void onRequestSuccess(SplashLinkedData data) { linked.onRequestSuccess(data); }
            public void onRequestFailed(int code, String message) { linked.onRequestFailed(code, message); }
        });
        ad.loadAd();
        SplashLinkedData data = linked.ads();
        data.setEventListener(events);
        Activity activity = rig.activity();
        View view = data.getView(activity);
        activity.setContentView(view);

        events.await("show");
        ImageView image = AkRig.find(view, ImageView.class, null);
        AkRig.waitFor(() -> image.getDrawable() != null);
        AkRig.tap(image);
        events.await("click");
        rig.waitForTracker("clk", "img");
        String at = "x=" + image.getWidth() / 2 + "&y=" + image.getHeight() / 2;  // the touch point, in the ad view
        assertTrue(rig.server.requests("/tk/clk").get(0).query.endsWith(at));
    }
}
