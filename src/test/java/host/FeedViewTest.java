package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ads.AdRepository;
import app.ads.AdTemplateBase;
import app.ads.DislikeReasons;
import app.ads.TemplateTorchAd;

import com.ak.android.appIntegration.HookInstaller;
import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;
import com.qihoo360.newssdkad.view.impl.ContainerServo;
import com.qihoo360.newssdkad.view.impl.ContainerView3030;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A feed ad's view, as the browser gets it through the view proxy and puts it into its page. */
@RunWith(RobolectricTestRunner.class)
public class FeedViewTest {
    @Rule
    public final Host host = new Host();
    private Activity activity;

    /** The view of the first ad answered for the scene, in a shown page, after a frame has been laid out. */
    private View show(String scene) throws Throwable {
        host.init("demo-key");
        AdData ad = host.load(scene).get(0);
        activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        View view = host.show(ad, activity, page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view;
    }

    @Test
    public void theProxyGivesALaidOutContainerWithTheAdsTitleImageAndActionAndAnswersItsCommands() throws Throwable {
        View view = show("chl_youlike");

        assertNotNull(AkRig.find(view, ContainerView3030.class, null));
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        assertNotNull(Host.find(view, "A feed ad"));
        assertNotNull(Host.find(view, "An image ad in the feed"));
        assertNotNull(Host.find(view, "查看详情"));
        ImageView image = (ImageView) Host.find(view, "large_image_3030");
        AkRig.waitFor(() -> image.getDrawable() != null);
        AdViewProxy proxy = host.proxy;
        assertEquals("chl_youlike", new JSONObject((String) proxy.fetch(AdViewProxy.FETCH_AD_DATA, null)).getString("sceneId"));
        assertEquals(Arrays.asList(false, false, false, false), Arrays.asList(proxy.fetch(AdViewProxy.FETCH_IS_VIDEO_TYPE, null),
                proxy.fetch(AdViewProxy.FETCH_IS_REWARD_TYPE, null), proxy.fetch(AdViewProxy.FETCH_IS_APP_TYPE, null),
                proxy.fetch(AdViewProxy.FETCH_IS_BIG_PIC_AD, null)));
        assertEquals("A feed ad", ((TextView) proxy.fetch(AdViewProxy.FETCH_AD_TITLE_VIEW, null)).getText().toString());
        proxy.notify(AdViewProxy.NOTIFY_THEME_CHANGED, true);
        proxy.notify(AdViewProxy.NOTIFY_UPDATE_VIEW, null);
        assertTrue(proxy.fetch(AdViewProxy.FETCH_AD_VIEW, null) == view);
        proxy.notify(AdViewProxy.NOTIFY_ON_DESTROY, null);
        assertFalse(proxy.fetch(AdViewProxy.FETCH_AD_VIEW, null) == view);
        proxy.notify(AdViewProxy.NOTIFY_INIT_VIEW, "no-such-ad");  // bound to another ad: its view, none for this one
        assertNull(proxy.fetch(AdViewProxy.FETCH_AD_VIEW, null));
    }

    @Test
    public void aTallTorchAdShowsInItsServoContainer() throws Throwable {
        host.rig.ads.space("news-feed", 3, new JSONObject().put("adid", "tall-1").put("action_type", 0)
                .put("action", new JSONObject().put("path", host.rig.server.url("/land/tall-1")))
                .put("ad_info", new JSONObject().put("title", "A tall ad").put("desc", "A tall image ad")
                        .put("contentimg", host.rig.server.url("/c/image.png")).put("w", 720).put("h", 1080)));

        View view = show("chl_youlike");

        assertNotNull(AkRig.find(view, ContainerServo.class, null));
        assertNotNull(Host.find(view, "A tall ad"));
    }

    @Test
    public void aTapOnTheAdReachesTheHostsAdEventListenerAndTheReports() throws Throwable {
        View view = show("chl_youlike");

        AkRig.tap(Host.find(view, "An image ad in the feed"));

        AkRig.waitFor(() -> host.events.stream().anyMatch(e -> e.startsWith("event click_ad ") && e.contains("title=A feed ad")));
        AkRig.waitFor(() -> !host.rig.server.requests("/tk/clk?ad=feed-1").isEmpty());
        AkRig.waitFor(() -> host.cloud.reports().stream().anyMatch(r -> r.startsWith("click ")));
    }

    @Test
    public void aDislikeWithItsReasonClosesTheAdAndIsReported() throws Throwable {
        View view = show("chl_youlike");

        AkRig.tap(Host.find(view, "app_simulate_ignore_layout"));
        PopupWindow popup = shadowOf(host.rig.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AkRig.tap(Host.find(popup.getContentView(), "看过了"));
        Host.find(popup.getContentView(), "ignore_complete").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        AkRig.waitFor(() -> host.events.stream().anyMatch(e -> e.startsWith("action 0x2 ")));
        AkRig.waitFor(() -> host.cloud.reports().stream().anyMatch(r -> r.startsWith("close ") && r.contains("看过了")));
    }

    @Test
    public void anAppAdIsDislikedForItsOwnReasons() throws Throwable {
        host.config.put("news_detail_recommand", FeedLoadTest.scene("{src: 'gdt', spaceId: 'gdt-dislike', priority: 1, level: 1}"));
        host.init("demo-key");
        boolean app = false, page = false;
        for (AdData ad : host.load("news_detail_recommand", "news_detail_recommand", "news_detail_recommand")) {
            AdTemplateBase template = AdRepository.get(ad.getUniqueId());
            List<String> reasons = Arrays.asList(DislikeReasons.getDislikeReasons(template));
            assertEquals(template.isReady(), reasons.contains("已经安装了"));
            assertEquals(!template.isReady(), reasons.contains("看过了"));
            app |= template.isReady();
            page |= !template.isReady();
        }
        assertTrue(app && page);
        assertEquals(0, DislikeReasons.getDislikeReasons(null).length);
    }

    @Test
    public void torchsHookedInstallOfAnAdsApkAsksTheHostToInstallIt() throws Throwable {
        host.init("demo-key");
        TemplateTorchAd ad = (TemplateTorchAd) AdRepository.get(host.load("chl_youlike").get(0).getUniqueId());

        HookInstaller.install(new String[]{ad.unifiedAd.getKey(), "/sdcard/game.apk"});
        HookInstaller.install(new String[]{"other-ad", "/sdcard/other.apk"});
        HookInstaller.install(new String[]{ad.unifiedAd.getKey()});
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(host.rig.app).getBroadcastIntents();
        long installs = sent.stream().filter(i -> "com.qioo.browser.install_apk".equals(i.getAction())).count();
        Intent install = sent.stream().filter(i -> "com.qioo.browser.install_apk".equals(i.getAction())).findFirst().orElse(null);
        assertEquals(1, installs);
        assertEquals("/sdcard/game.apk", install.getStringExtra("path"));
        assertEquals(ad.uniqueId, install.getStringExtra("downloadID"));
    }
}
