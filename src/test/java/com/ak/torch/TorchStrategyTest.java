package com.ak.torch;

import static com.ak.torch.Torch.space;
import static com.ak.torch.Torch.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.AkRig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AkAdHandler.Fault;

/** The strategy's rules: where it comes from, what its answers mean, how its groups run. */
@RunWith(RobolectricTestRunner.class)
public class TorchStrategyTest {
    private static final String OTHER = "other";

    @Rule
    public final AkRig rig = AkRig.forTorch();

    @Before
    public void startTorch() throws Exception {
        rig.ads.space(OTHER, 3, rig.imageAd());
        Torch.init(rig);
    }

    private Torch.Load<List<TorchUnifiedAd>> load(String slot) {
        Torch.Load<List<TorchUnifiedAd>> load = new Torch.Load<>();
        TorchAd.getUnifiedAdLoader(load, new TorchAdSpace(slot)).loadAds();
        return load;
    }

    private String servedBy(String slot) {
        return load(slot).ads().get(0).getAdSourceSpaceId();
    }

    private List<String> spacesAsked() {
        List<String> asked = new ArrayList<>();
        for (JSONObject request : rig.ads.received()) {
            asked.add(request.optJSONArray("spaces").optJSONObject(0).optString("adspaceid"));
        }
        return asked;
    }

    @Test
    public void faultyAnswersFailWithTheirCodes() throws Exception {
        rig.torch.slot("agexpress", 14, strategy(1, space(1, AkRig.FEED))).garble("aggarbled");

        assertEquals(11040003, load("agunknown").failure());
        assertEquals(11040003, load("agexpress").failure());  // a slot of another display type
        assertEquals(11040004, load("aggarbled").failure());
        assertTrue(spacesAsked().isEmpty());
        AkRig.waitFor(() -> rig.torch.marks(2).size() == 3);
        assertEquals(11040003, rig.torch.marks(2).get(0).getInt("errcode"));
    }

    @Test
    public void finishSignPicksTheFirstSuccessTheFirstGroupOrTheBestEcpm() throws Exception {
        // the first group (FEED) starts 10 s after the second (OTHER); each group ends by its own finish_sign
        int[][] cases = {{1, 10, 30}, {2, 10, 30}, {3, 10, 30}, {3, 30, 10}};  // finish_sign, zjs of FEED, of OTHER
        String[] winners = {OTHER, AkRig.FEED, OTHER, AkRig.FEED};
        for (int i = 0; i < cases.length; i++) {
            rig.torch.slot("agsign" + i, 15, strategy(cases[i][0],
                    space(1, AkRig.FEED).put("start_time", 10_000).put("zjs", cases[i][1]).put("finish_sign", 3),
                    space(2, OTHER).put("zjs", cases[i][2]).put("finish_sign", 1)));
            assertEquals("case " + i, winners[i], servedBy("agsign" + i));
        }
    }

    @Test
    public void aGroupStartingAtTheTimeOutIsDropped() throws Exception {
        rig.torch.slot("agdropped", 15, strategy(1, space(1, "empty"), space(2, AkRig.FEED).put("start_time", 10_000))
                .put("time_out", 10_000));
        rig.torch.slot("agkept", 15, strategy(1, space(1, "empty"), space(2, AkRig.FEED).put("start_time", 9_999))
                .put("time_out", 10_000));

        assertEquals(11040001, load("agdropped").failure());
        assertEquals("[empty]", spacesAsked().toString());
        assertEquals(AkRig.FEED, servedBy("agkept"));
    }

    @Test
    public void groupsStillRunningAtTheTimeOutEndTheLoad() throws Exception {
        rig.ads.fault("slow", Fault.STALL).fault("slower", Fault.STALL);
        rig.torch.slot("agslow", 15, strategy(1, space(1, "slow"), space(2, "slower")).put("time_out", 2000));
        long start = SystemClock.uptimeMillis();

        assertEquals(11040001, load("agslow").failure());
        long took = SystemClock.uptimeMillis() - start;
        assertTrue("took " + took, took < 3000);  // the app's clock: at the time-out, not when the platform gives up
    }

    @Test
    public void strategyIsCachedForItsValidityPeriod() throws Exception {
        rig.torch.slot("agcached", 15, strategy(1, space(1, AkRig.FEED)).put("validity_period", 1500));
        assertEquals(AkRig.FEED, servedBy("agcached"));
        rig.torch.slot("agcached", 15, strategy(1, space(1, OTHER)));

        assertEquals(AkRig.FEED, servedBy("agcached"));
        assertEquals(1, rig.server.requests("/rec/v2").size());
        Thread.sleep(1600);
        assertEquals(OTHER, servedBy("agcached"));
        assertEquals(2, rig.server.requests("/rec/v2").size());
    }

    @Test
    public void mockStrategyIsUsedWithoutAskingTheServer() throws Exception {
        TorchAd.setMockStrategy("agmock", strategy(1, space(1, OTHER)));

        assertEquals(OTHER, servedBy("agmock"));
        assertTrue(rig.server.requests("/rec/v2").isEmpty());
    }
}
