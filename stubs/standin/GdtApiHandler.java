// Stand-in for the GDT API ad server (app.ads.AdRequest's POST to /b/api, made by AlphaAdLoader for the "gdtapi" and
// "alpha" sources). The request asks, under data.ads, for ads_num ads of each ads_id at ads_width x ads_height, with
// a request token data.rt; the answer is {"errno":200,"rt":<the token>,"data":{<ads_id>:[ad,...]}}, each ad built from
// the request (its id, its index): a template type (10001 large image, 10002 small image, 10003 three images, in turn
// by index), a title, a description, an icon, a screen image of the asked size and three images (the creative the server
// serves at /c/image.png), a landing page, a timeout and pv/click trackers on this server (the click one marked GDT's,
// "c": "gdt", the link a click opens). An ads_id that starts with "video" asks for video ads: template 10004 with its
// video (the file the server serves at /c/video.mp4), the screen image its cover, video start/complete trackers and
// the GDT video report (channel "gdt", whose macros the app fills). An ads_id that starts with "download" asks for app
// ads: call to action DOWNLOAD, the app's package, name, version, advertiser and info page; its click link (/b/clk)
// answers the app's download link (the server's /c/game.apk) and a click id. An ads_id that is empty or starts with
// "fail" gets no ads (errno 204).
package standin;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GdtApiHandler implements AdServer.Handler {
    public static final String PATH = "/b/api", CLICK = "/b/clk";

    private AdServer server;

    /** Registers this handler for its path. */
    public GdtApiHandler serve(AdServer server) {
        this.server = server;
        server.handle(PATH, this).handle(CLICK, this);
        return this;
    }

    @Override
    public AdServer.Reply answer(AdServer.Request request) throws Exception {
        if (request.path.equals(CLICK)) {
            JSONObject click = new JSONObject().put("ret", 0).put("data", new JSONObject()
                    .put("dstlink", server.url("/c/game.apk")).put("clickid", "click-" + request.query.replace("ad=", "")));
            return new AdServer.Reply(200, "application/json", click.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject data = new JSONObject(new String(request.body, StandardCharsets.UTF_8)).getJSONObject("data");
        JSONArray asked = data.optJSONArray("ads");
        JSONObject ads = new JSONObject();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject space = asked.getJSONObject(i);
            String id = space.optString("ads_id");
            if (id.isEmpty() || id.startsWith("fail")) {
                continue;
            }
            JSONArray list = new JSONArray();
            for (int n = 1; n <= space.optInt("ads_num", 1); n++) {
                String ad = id + "-" + n, image = server.url("/c/image.png");
                boolean video = id.startsWith("video"), app = id.startsWith("download");
                JSONObject content = new JSONObject().put("title", "GDT API ad " + n).put("desc", "Ad " + n + " of " + id)
                        .put("type", video ? "10004" : "1000" + ((n - 1) % 3 + 1)).put("cta", app ? "DOWNLOAD" : "OPEN")
                        .put("multi_imgs", new JSONArray().put(image).put(image).put(image))
                        .put("icon", new JSONObject().put("width", 64).put("height", 64).put("url", image))
                        .put("screen", new JSONObject().put("width", space.optInt("ads_width", 720))
                                .put("height", space.optInt("ads_height", 405)).put("url", image));
                JSONObject events = new JSONObject().put("pv", new JSONArray().put(tracker("/tk/imp?ad=" + ad)))
                        .put("click", new JSONArray().put(tracker((app ? CLICK : "/tk/clk") + "?ad=" + ad).put("c", "gdt")));
                if (video) {
                    content.put("video_url", server.url("/c/video.mp4"));
                    events.put("video_start", new JSONArray().put(tracker("/tk/vs?ad=" + ad)))
                            .put("video_complete", new JSONArray().put(tracker("/tk/vc?ad=" + ad)).put(tracker("/tk/vr?ad=" + ad
                                    + "&begin=__BEGIN_TIME__&end=__END_TIME__&type=__TYPE__&status=__STATUS__").put("c", "gdt")));
                }
                JSONObject item = new JSONObject().put("content", content).put("landingPage", server.url("/land/" + ad))
                        .put("adv_id", ad).put("timeout", 1800).put("event", events);
                if (app) {
                    content.put("app_pkg", "com.example.game").put("app_name", "Game").put("app_size", "1024");
                    item.put("app_info_url", server.url("/land/app-info")).put("advertiser_name", "Example Games")
                            .put("app_version", "1.0");
                }
                list.put(item);
            }
            ads.put(id, list);
        }
        JSONObject answer = new JSONObject().put("errno", ads.length() > 0 ? 200 : 204).put("rt", data.optString("rt")).put("data", ads);
        return new AdServer.Reply(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A GET tracker on this server. */
    private JSONObject tracker(String path) throws Exception {
        return new JSONObject().put("url", server.url(path)).put("method", "GET");
    }
}
