// Stand-in for the Torch aggregator's servers (com.ak.torch): the strategy server (StrategyRequester's POST to
// SDKConfig.sStrategyUrl, /rec/v2), the platform-key server (ProfileConfigTask's POST to sProfileUrl) and the report
// servers (TrackingMarkPoint's mark points and video traces, the page-info and crash-log uploads). A strategy request
// is answered from what it asks, its slot (agspaceid) and display type, over the strategies the caller gives: the
// slot's strategy as {"code":0,"data":...}; a slot it doesn't hold, or holds for another display type, is refused
// with a code that is not 0. The profile request gets the platform keys the caller gives. Reports are taken (200) and
// kept for the caller to read.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TorchHandler implements AdServer.Handler {
    public static final String STRATEGY = "/rec/v2", PROFILE = "/profile", MARKS = "/aggregate",
            VIDEO_MARKS = "/videotrace", PAGE_INFO = "/collect", CRASH_LOGS = "/crash";

    private static final class Slot {
        final int displayType;
        final JSONObject strategy;

        Slot(int displayType, JSONObject strategy) {
            this.displayType = displayType;
            this.strategy = strategy;
        }
    }

    private final Map<String, Slot> slots = new ConcurrentHashMap<>();
    private final Set<String> garbled = ConcurrentHashMap.newKeySet();
    private final JSONArray platforms = new JSONArray();
    private final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** Registers this handler for each of its paths. */
    public TorchHandler serve(AdServer server) {
        for (String path : new String[]{STRATEGY, PROFILE, MARKS, VIDEO_MARKS, PAGE_INFO, CRASH_LOGS}) {
            server.handle(path, this);
        }
        return this;
    }

    /**
     * Puts a slot: its display type (1 banner, 2 interstitial, 3 reward video, 6 splash, 14 express, 15 unified) and
     * its strategy, the "data" of the answer (time_out, finish_sign, validity_period, spaces).
     */
    public TorchHandler slot(String agSpaceId, int displayType, JSONObject strategy) {
        slots.put(agSpaceId, new Slot(displayType, strategy));
        return this;
    }

    /** Strategy requests for this slot get an answer that is no JSON. */
    public TorchHandler garble(String agSpaceId) {
        garbled.add(agSpaceId);
        return this;
    }

    /** A platform's keys, for the profile request. */
    public synchronized TorchHandler platform(int plId, String appKey) throws Exception {
        platforms.put(new JSONObject().put("pl_id", plId).put("appkey", appKey));
        return this;
    }

    /** The mark points received (their JSON, whose "type" is the mark), oldest first. */
    public List<JSONObject> marks(int type) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (reports) {
            for (JSONObject report : reports) {
                if (report.optInt("type", -1) == type) {
                    found.add(report);
                }
            }
        }
        return found;
    }

    @Override
    public AdServer.Reply answer(AdServer.Request request) throws Exception {
        JSONObject ask = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        JSONObject answer;
        if (request.path.equals(STRATEGY)) {
            String slotId = ask.getString("agspaceid");
            if (garbled.contains(slotId)) {
                return json("{\"code\":0,\"data\":{\"time_out\":");
            }
            Slot slot = slots.get(slotId);
            if (slot == null || slot.displayType != ask.getInt("displaytype")) {
                answer = new JSONObject().put("code", 1).put("msg", "no strategy for " + slotId);
            } else {
                answer = new JSONObject().put("code", 0).put("data", slot.strategy);
            }
        } else if (request.path.equals(PROFILE)) {
            synchronized (this) {
                answer = new JSONObject().put("code", 0).put("data", new JSONArray(platforms.toString()));
            }
        } else {
            reports.add(ask);
            return new AdServer.Reply(200, null, null);
        }
        return json(answer.toString());
    }

    private static AdServer.Reply json(String text) {
        return new AdServer.Reply(200, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }
}
