package com.ak.torch;

import static com.ak.torch.Torch.space;
import static com.ak.torch.Torch.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkRig;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.factory.AdDialogFactory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TorchAd.initSdk starts the platforms: from the server's keys, mock keys, or a platform service of the app's. */
@RunWith(RobolectricTestRunner.class)
public class TorchInitTest {
    @Rule
    public final AkRig rig = AkRig.forTorch();

    @Test
    public void initSdkFetchesThePlatformKeysAndStartsThePlatform() throws Exception {
        rig.torch.platform(1, "ak-key");
        Torch.init(rig);

        AkRig.waitFor(() -> AdDialogFactory.INSTANCE.initialized.get());
        JSONObject asked = new JSONObject(new String(rig.server.requests("/profile").get(0).body, "UTF-8"));
        assertEquals("agapp", asked.getString("agappkey"));
    }

    @Test
    public void mockPlatformKeysStartThePlatformWithoutAskingTheServer() throws Exception {
        TorchAd.setMockStrategy(new JSONArray().put(new JSONObject().put("pl_id", 1).put("appkey", "ak-key")));
        Torch.init(rig);

        AkRig.waitFor(() -> AdDialogFactory.INSTANCE.initialized.get());
        assertTrue(rig.server.requests("/profile").isEmpty());
    }

    @Test
    public void aRegisteredPlatformServiceStartsThePlatformWithTheStrategysKey() throws Exception {
        List<String> keys = new CopyOnWriteArrayList<>();
        TorchAd.registerServices(Collections.singletonList(new AbstractAdSourceInitServiceImpl() {
            @Override
            protected void onAdSourceInit(Context context, String appKey, String otherKey, boolean debug,
                                          InitCallback callback) {
                keys.add(appKey);
                AkSDK.init(context, AkConfig.builder().build());
                callback.onInitSuccess();
            }

            public String getAdSourceName() { return "app's"; }

            public int getAdSourceId() { return 1; }

            public String getModelVersion() { return "1"; }

            public boolean isIntegrated() { return true; }
        }));
        Torch.init(rig);
        rig.torch.slot("agfeed", 15, strategy(1, space(1, AkRig.FEED)));
        Torch.Load<List<TorchUnifiedAd>> load = new Torch.Load<>();
        TorchAd.getUnifiedAdLoader(load, new TorchAdSpace("agfeed")).loadAds();

        assertEquals(3, load.ads().size());
        assertEquals("[ak-key]", keys.toString());
    }
}
