// Stand-in for the plug-in's cloud config server (app.ads.CloudConfig2.requestConfig's POST to /c/v3) and its report
// server (app.ads.ReportManager's POSTs to /f/<event>). The config request lists the modules the plug-in knows with
// the index of the copy it holds ({"index":[{"m":"splash","i":0},...],...}); the answer holds, under each module's
// name, the caller's config of each asked module whose index ("i") differs from the one asked, as the plug-in parses
// it (a scene: strid, strkey, ext, browser_info; "appid": browser_info [{src, appid}]; ...). Reports are taken
// (200, an empty JSON object: the plug-in takes a report with an empty answer as failed) and kept for the caller.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudConfigHandler implements AdServer.Handler {
    public static final String CONFIG = "/c/v3", REPORTS = "/f/";

    private final JSONObject config;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    /** The config the server answers from: module name → the module's config. */
    public CloudConfigHandler(JSONObject config) {
        this.config = config;
    }

    /** Registers this handler for the config path and the report paths. */
    public CloudConfigHandler serve(AdServer server) {
        server.handle(CONFIG, this).handle(REPORTS, this);
        return this;
    }

    /** The reports received, oldest first: the event (the path under /f/) and the body. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    @Override
    public AdServer.Reply answer(AdServer.Request request) throws Exception {
        String body = new String(request.body, StandardCharsets.UTF_8);
        if (request.path.startsWith(REPORTS)) {
            reports.add(request.path.substring(REPORTS.length()) + " " + body);
            return new AdServer.Reply(200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray asked = new JSONObject(body).optJSONArray("index");
        JSONObject answer = new JSONObject();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject module = asked.getJSONObject(i);
            JSONObject held = config.optJSONObject(module.getString("m"));
            if (held != null && held.optLong("i") != module.optLong("i")) {
                answer.put(module.getString("m"), held);
            }
        }
        return new AdServer.Reply(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
