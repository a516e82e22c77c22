package app.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import com.qihoo.ak.utils.ServerAddress;

/**
 * 一个层级内各广告源出价的竞价请求：把各源的 eCPM 发给竞价服务，按服务返回的顺序取胜出的广告。
 */
public final class AuctionRequest {
    public final String url = ServerAddress.of("http://bid.example/b/auction");

    private final String sceneId;
    private final String sceneVersion;
    private final String sceneType;
    private final HashSet<AuctionParam> params;
    private final AuctionListener listener;

    public AuctionRequest(String sceneId, String sceneVersion, String sceneType, HashSet<AuctionParam> params, AuctionListener listener) {
        this.sceneId = sceneId;
        this.sceneVersion = sceneVersion;
        this.sceneType = sceneType;
        this.params = params;
        this.listener = listener;
    }

    public String buildPostData() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "scene_id", sceneId);
        JsonUtils.put(json, "strid", sceneVersion);
        JsonUtils.put(json, "strkey", sceneType);
        JSONArray ads = new JSONArray();
        for (AuctionParam param : params) {
            JSONObject ad = new JSONObject();
            JsonUtils.put(ad, "space_id", param.spaceId);
            JsonUtils.put(ad, "cpm", param.cpm);
            JsonUtils.put(ad, "src", param.src);
            JsonUtils.put(ad, "advid", param.advid);
            ads.put(ad);
        }
        JsonUtils.put(json, "ads", ads);
        return json.toString();
    }

    void deliver(final List<AdResponse> responses, final Integer alternateBid) {
        MainThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onResult(responses, alternateBid);
            }
        });
    }

    public static final class AuctionParam {
        public final String spaceId;
        public final String cpm;
        public final String src;
        public final String advid;

        public AuctionParam(String spaceId, String cpm, String src, String advid) {
            this.spaceId = spaceId;
            this.cpm = cpm;
            this.src = src;
            this.advid = advid;
        }
    }

    public interface AuctionListener {
        /** The winning bids in order (null when the auction failed) and the alternate bid state. */
        void onResult(List<AdResponse> responses, Integer alternateBid);
    }

    public static final class AuctionCallback implements StringResponseCallback {
        private final AuctionRequest request;

        public AuctionCallback(AuctionRequest request) {
            this.request = request;
        }

        @Override
        public void onSuccess(String result, Object... map) {
            try {
                JSONObject json = new JSONObject(result);
                List<AdResponse> responses = new ArrayList<>();
                JSONArray ads = json.optJSONArray("ads");
                if (ads != null) {
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad = ads.optJSONObject(i);
                        if (ad != null) {
                            responses.add(AdResponse.fromJson(ad));
                        }
                    }
                }
                request.deliver(responses, json.optInt("alternate_bid"));
            } catch (Exception e) {
                Logger2.e("AuctionRequest", "parse auction result", e);
                request.deliver(null, null);
            }
        }

        @Override
        public void onFailure(int errorCode, Object msg) {
            Logger2.e("AuctionRequest", "auction failed: " + errorCode + " " + msg);
            request.deliver(null, null);
        }
    }
}
