package com.ak.torch;

import static com.ak.torch.Torch.space;
import static com.ak.torch.Torch.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.AkRig;
import com.qihoo.ak.info.ExpressAdSize;
import com.qihoo.ak.landingpage.LandingPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each loader of TorchAd, as an app calls it, against a one-group strategy of the stand-in's. */
@RunWith(RobolectricTestRunner.class)
public class TorchLoadersTest {
    @Rule
    public final AkRig rig = AkRig.forTorch();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startTorch() {
        Torch.init(rig);
    }

    @Test
    public void unifiedAdsAreTheAkAdsOfTheStrategysSpace() throws Exception {
        rig.torch.slot("agfeed", 15, strategy(1, space(1, AkRig.FEED)));
        Torch.Load<List<TorchUnifiedAd>> load = new Torch.Load<>();
        TorchAd.getUnifiedAdLoader(load, new TorchAdSpace("agfeed")).loadAds();

        List<TorchUnifiedAd> ads = load.ads();
        assertEquals(3, ads.size());
        assertEquals("Image ad", ads.get(0).getTitle());
        assertTrue(ads.get(1).hasVideo());
        assertEquals(AkRig.FEED, ads.get(2).getAdSourceSpaceId());
        assertEquals("agfeed", ads.get(2).getTorchAdSpaceId());
        JSONObject asked = new JSONObject(new String(rig.server.requests("/rec/v2").get(0).body, "UTF-8"));
        assertEquals("agapp", asked.getString("agappkey"));
    }

    @Test
    public void expressAdsRenderTheirTemplate() throws Exception {
        rig.torch.slot("agexpress", 14, strategy(1, space(1, AkRig.FEED)));
        Torch.Load<List<TorchExpressAd>> load = new Torch.Load<>();
        TorchAd.getExpressAdLoader(new TorchAdSpace("agexpress"), new ExpressAdSize(320, ExpressAdSize.AUTO_HEIGHT),
                load).loadAds();

        List<TorchExpressAd> ads = load.ads();
        Activity activity = rig.activity();
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        View view = ads.get(0).render(activity);
        list.addView(view);
        AkRig.waitFor(() -> AkRig.find(view, TextView.class, "Image ad") != null);
        AkRig.waitFor(() -> !rig.torch.marks(10).isEmpty());
    }

    @Test
    public void rewardVideoIsCachedThenShowsAndRewards() throws Exception {
        rig.torch.slot("agreward", 3, strategy(1, space(1, AkRig.REWARD)));
        Torch.RewardLoad load = new Torch.RewardLoad();
        TorchAd.getRewardVideoAdLoader(new TorchAdSpace("agreward"), load).loadAds();

        TorchRewardVideoAd ad = load.ads();
        AkRig.waitFor(() -> load.cached == ad);
        ad.setRewardAdListener(new TorchAdRewardListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onReward() { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
        });
        Activity host = rig.activity();
        ad.show(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LandingPage.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LandingPage.class, started).setup();

        AkRig.waitFor(() -> events.contains("show") && events.contains("reward"));
        AkRig.waitFor(() -> !rig.torch.marks(10).isEmpty() && !rig.torch.marks(81).isEmpty());
    }

    @Test
    public void renderSplashShowsInItsContainerAndSkipCloses() throws Exception {
        rig.torch.slot("agsplash", 6, strategy(1, space(1, AkRig.SPLASH)));
        Activity activity = rig.activity();
        Torch.Load<TorchRenderSplashAd> load = new Torch.Load<>();
        TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("agsplash"), load).loadAds();

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        load.ads().show(container, new RenderSplashAdEventListener() {
            public void onAdShowed(View view) { events.add("show"); }
            public void onAdClick(View view) { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRenderFailure(int code, String message) { events.add("failed " + code); }
        });
        AkRig.waitFor(() -> events.contains("show"));
        AkRig.tap(AkRig.find(container, TextView.class, "跳过"));

        assertEquals("[show, close]", events.toString());
        AkRig.waitFor(() -> !rig.torch.marks(10).isEmpty());
    }

    @Test
    public void interstitialShowsInADialog() throws Exception {
        rig.torch.slot("aginter", 2, strategy(1, space(1, AkRig.INTERSTITIAL)));
        Activity activity = rig.activity();
        Torch.Load<TorchInterstitialAd> load = new Torch.Load<>();
        TorchAd.getInterstitialAdLoader(activity, new TorchAdSpace("aginter"), load).loadAds();

        load.ads().show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(AkRig.find(dialog.getWindow().getDecorView(), TextView.class, "Image ad"));
        AkRig.waitFor(() -> !rig.torch.marks(10).isEmpty());
    }

    @Test
    public void bannerFailsForNoPlatformServesBanners() throws Exception {
        rig.torch.slot("agbanner", 1, strategy(1, space(1, AkRig.FEED)));
        Torch.Load<TorchBannerAd> load = new Torch.Load<>();
        TorchAd.getBannerAdLoader(rig.activity(), new TorchAdSpace("agbanner"), load).loadAds();

        assertEquals(11040001, load.failure());
        assertTrue(load.message, load.message.contains("errorCode:10004000,errorMsg:no init"));
        assertFalse(rig.server.requests("/rec/v2").isEmpty());
        assertTrue(rig.ads.received().isEmpty());
    }
}
