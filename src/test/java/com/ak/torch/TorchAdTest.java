package com.ak.torch;

import static com.ak.torch.Torch.space;
import static com.ak.torch.Torch.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IDcBean;
import com.ak.torch.core.services.datacenter.DataCenterService;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.AkRig;
import com.qihoo.ak.landingpage.LandingPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What an app does with a Torch ad once loaded, and with the data center. */
@RunWith(RobolectricTestRunner.class)
public class TorchAdTest {
    @Rule
    public final AkRig rig = AkRig.forTorch();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startTorch() {
        Torch.init(rig);
    }

    private TorchUnifiedAd loadAd() throws Exception {
        rig.torch.slot("agfeed", 15, strategy(1, space(1, AkRig.FEED)));
        Torch.Load<List<TorchUnifiedAd>> load = new Torch.Load<>();
        TorchAd.getUnifiedAdLoader(load, new TorchAdSpace("agfeed")).loadAds();
        return load.ads().get(0);
    }

    @Test
    public void adBoundToTheAppsLayoutReportsItsShowAndClick() throws Exception {
        TorchUnifiedAd ad = loadAd();
        Activity activity = rig.activity();
        TorchNativeRootView root = new TorchNativeRootView(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        root.addView(title, -1, 200);
        activity.setContentView(root);
        ad.setEventListener(new TorchEventListener<TorchUnifiedAd>() {
            public void onAdShow(TorchUnifiedAd shown) { events.add("show"); }
            public void onAdClick(TorchUnifiedAd clicked) { events.add("click"); }
            public void onAdCreativeClick(TorchUnifiedAd clicked) { events.add("creative click"); }
            public void onAdClose(TorchUnifiedAd closed) { events.add("close"); }
        });
        ad.setBuilder(activity, new TorchUnifiedAd.Builder(root).bindTitleView(title));
        shadowOf(Looper.getMainLooper()).idle();

        AkRig.waitFor(() -> events.contains("show"));
        AkRig.tap(title);
        assertEquals("[show, click]", events.toString());
        assertEquals(LandingPage.class.getName(),
                shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());
        AkRig.waitFor(() -> !rig.torch.marks(10).isEmpty() && !rig.torch.marks(12).isEmpty()
                && !rig.torch.marks(11).isEmpty());
        assertEquals(ad.getKey(), rig.torch.marks(11).get(0).getString("adid"));
    }

    @Test
    public void closedAdIsReportedWithItsReason() throws Exception {
        loadAd().onAdClosed(3, "not interested");

        AkRig.waitFor(() -> !rig.torch.marks(31).isEmpty());
        assertEquals(3, rig.torch.marks(31).get(0).getInt("dislikelevel"));
    }

    @Test
    public void dataCenterKeepsWhatIsPutUntilDeleted() {
        DataCenterService dataCenter = AkSystem.getService("data_center");
        IDcBean bean = new IDcBean() {
        };

        assertEquals(0, dataCenter.put("title", "Hello").getCode());
        assertEquals(0, dataCenter.put("count", 5).getCode());
        assertEquals(0, dataCenter.put("bean", bean, DataCenterService.SaveType.TYPE_REFERENCE_STRONG).getCode());
        assertEquals("Hello", dataCenter.get("title"));
        assertEquals("5", dataCenter.get("count"));
        assertSame(bean, dataCenter.getJavaBean("bean"));
        assertTrue(dataCenter.delete("title"));
        assertTrue(dataCenter.delete("bean"));
        assertNull(dataCenter.get("title"));
        assertNull(dataCenter.getJavaBean("bean"));
    }
}
