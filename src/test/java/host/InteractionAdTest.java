package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import app.ads.AdCloudConfigStore;
import app.ads.GopSdk;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo360.newssdkad.view.impl.ContainerView3070;
import com.qihoo360.newssdkad.view.impl.ContainerView3071;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interaction ad scenes, loaded and shown as the browser shows them, in the views their templates make. */
@RunWith(RobolectricTestRunner.class)
public class InteractionAdTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void anInteractionAdShownCountsTowardsItsIntervalAndTheDaysNumber() throws Throwable {
        host.init("demo-key");  // interaction_config showNumber 2, intervalTimeMs 60000
        Activity activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        long before = System.currentTimeMillis();

        assertEquals(true, host.messenger.fetch("TYPE_IS_SHOW_INTERACTION", null).getBoolean("result"));
        AdData ad = host.load("interaction_ad").get(0);
        assertNotNull(AkRig.find(host.show(ad, activity, page), ContainerView3070.class, null));

        assertEquals(1, AdCloudConfigStore.getInteractionShowNumber(GopSdk.getContext()));
        assertTrue(AdCloudConfigStore.getInteractionLastShowTime(GopSdk.getContext()) >= before);
        assertEquals(false, host.messenger.fetch("TYPE_IS_SHOW_INTERACTION", null).getBoolean("result"));
        AdData clean = host.load("interaction_ad_clean").get(0);
        assertNotNull(AkRig.find(host.show(clean, activity, page), ContainerView3071.class, null));
    }
}
