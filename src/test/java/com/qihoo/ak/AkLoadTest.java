package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.ak.ad.response.ExpressData;
import com.qihoo.ak.ad.response.UnifiedData;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AkLoadTest {
    @Rule
    public final AkRig rig = new AkRig();

    @Test
    public void eachAdTypeLoadsTheAdsOfItsSpaceFromTheServer() throws Exception {
        List<UnifiedData> feed = rig.loadUnified(AkRig.FEED, 3).ads();
        assertEquals("Image ad", feed.get(0).getTitle());
        assertTrue(feed.get(1).isHasVideo());
        assertEquals("Game", feed.get(2).getAppName());
        List<ExpressData> express = rig.loadExpress(AkRig.FEED, 2).ads();
        assertEquals(2, express.size());
        assertEquals("Stand-in", rig.loadSplash(AkRig.SPLASH, new AkRig.Events()).ads().getAkSourceName());
        assertEquals(10, rig.loadInterstitial(AkRig.INTERSTITIAL).ads().getShowType());
        assertEquals(13, rig.loadReward(AkRig.REWARD).ads().getShowType());

        JSONObject request = rig.ads.received().get(0);
        assertEquals(3, request.getInt("adtype"));
        assertEquals(3, request.getJSONArray("spaces").getJSONObject(0).getInt("num"));
        assertEquals("", request.getString("oaid"));  // the device-id stand-ins report no OAID
        assertEquals(7, rig.ads.received().get(2).getInt("adtype"));  // the splash request
    }

    @Test
    public void aSecondInitOnlyLogsThatInitRunsOnce() {
        AkConfig.Builder other = AkConfig.builder();
        other.setM2Id("other-app");
        AkSDK.init(rig.app, other.build());

        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("errorCode : 10001")));
        rig.loadUnified(AkRig.FEED, 1).ads();
        assertEquals(AkRig.APP_ID, rig.server.requests("/adsdk").get(0).header("appid"));
    }
}
