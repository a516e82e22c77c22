package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;
import com.qihoo360.newssdkad.view.impl.ContainerView3036;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float banner, through the banner view proxy the browser makes: over its cloud config and its scene's ads. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void theBannerLoadsForAPageShowsInItHidesAndGoesWithThePage() throws Throwable {
        host.init("demo-key");  // adbanner: scene web_page_bottom, hosts [news.example]
        Activity activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        AdViewProxy banner = host.proxy("TYPE_BANNER_VIEW_PROXY", activity);

        assertEquals(true, banner.notify(AdViewProxy.NOTIFY_LOAD_BANNER, Host.bundle("url", "https://m.news.example/a")));
        banner.notify(AdViewProxy.NOTIFY_SHOW_BANNER, page);
        AkRig.waitFor(() -> page.getChildCount() == 1);
        View first = AkRig.find(page, ContainerView3036.class, null);
        // the next page's load replaces the banner shown
        assertEquals(true, banner.notify(AdViewProxy.NOTIFY_LOAD_BANNER, Host.bundle("url", "https://m.news.example/b")));
        AkRig.waitFor(() -> AkRig.find(page, ContainerView3036.class, null) != first);
        assertEquals(1, page.getChildCount());
        View view = AkRig.find(page, ContainerView3036.class, null);
        assertEquals(View.VISIBLE, view.getVisibility());
        banner.notify(AdViewProxy.NOTIFY_HIDE_BANNER, null);
        assertEquals(View.GONE, view.getVisibility());
        banner.notify(AdViewProxy.NOTIFY_ON_DESTROY, null);
        assertEquals(0, page.getChildCount());
    }

    @Test
    public void noBannerOnAPageItsConfigDoesNotName() throws Throwable {
        host.init("demo-key");
        Activity activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        AdViewProxy banner = host.proxy("TYPE_BANNER_VIEW_PROXY", activity);

        assertEquals(false, banner.notify(AdViewProxy.NOTIFY_LOAD_BANNER, Host.bundle("url", "https://news.example.org/a")));
        assertEquals(false, banner.notify(AdViewProxy.NOTIFY_LOAD_BANNER, null));
        banner.notify(AdViewProxy.NOTIFY_SHOW_BANNER, page);
        AkRig.waitFor(() -> true);
        assertEquals(0, page.getChildCount());
        assertTrue(host.rig.server.requests(standin.TorchHandler.STRATEGY).isEmpty());
    }
}
