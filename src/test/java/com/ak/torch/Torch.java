package com.ak.torch;

import static org.junit.Assert.assertNull;

import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.AkRig;

import org.json.JSONArray;
import org.json.JSONObject;

/** What the aggregator's tests share: the app's key, strategies made for them, what a load callback got. */
final class Torch {
    static final String APP_KEY = "agapp";

    /** The app starts the aggregator. */
    static void init(AkRig rig) {
        TorchAd.initSdk(new TorchAd.Builder(rig.app, APP_KEY).isDebugModel(true));
    }

    /** A strategy (the server's "data"): it ends by finishSign, within 20 s, is not cached, and has these spaces. */
    static JSONObject strategy(int finishSign, JSONObject... spaces) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject space : spaces) {
            array.put(space.has("finish_sign") ? space : space.put("finish_sign", finishSign));
        }
        return new JSONObject().put("time_out", 20_000).put("finish_sign", finishSign).put("validity_period", 0)
                .put("spaces", array);
    }

    /** A space of the AK platform (pl_id 1) asking for 3 ads, in the group at this position. */
    static JSONObject space(int position, String plSpaceId) throws Exception {
        return new JSONObject().put("pl_id", 1).put("appkey", "ak-key").put("pl_spaceid", plSpaceId)
                .put("adcount", 3).put("zjs_num", 1).put("position", position).put("ext", new JSONObject());
    }

    /** What a load callback got: the ads, or the failure. */
    static class Load<T> implements TorchAdLoaderListener<T> {
        volatile T ads;
        volatile Integer failure;
        volatile String message;

        @Override
        public void onAdLoadSuccess(T ads) {
            this.ads = ads;
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            this.message = message;
            failure = code;
        }

        T ads() {
            AkRig.waitFor(() -> ads != null || failure != null);
            assertNull("load failed: " + message, failure);
            return ads;
        }

        int failure() {
            AkRig.waitFor(() -> ads != null || failure != null);
            assertNull("loaded", ads);
            return failure;
        }
    }

    /** A reward video's load, and its video cached. */
    static final class RewardLoad extends Load<TorchRewardVideoAd>
            implements TorchAdRewardLoaderListener<TorchRewardVideoAd> {
        volatile TorchRewardVideoAd cached;

        @Override
        public void onAdCached(TorchRewardVideoAd ad) {
            cached = ad;
        }

        @Override
        public void onAdCachedFailed(int code, String message) {
        }
    }
}
