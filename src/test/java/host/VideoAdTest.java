package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Video ads from the host: played from the stand-in server's file, and driven through the view proxy. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    @Rule
    public final Host host = new Host();

    private LinearLayout page() {
        Activity activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        return page;
    }

    private boolean reported(String event) {
        return host.cloud.reports().stream().anyMatch(report -> report.startsWith(event + " "));
    }

    @Test
    public void theTorchVideoAdPlaysTheServersFileToItsEnd() throws Throwable {
        ConnectivityManager net = (ConnectivityManager) host.rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.init("demo-key");
        LinearLayout page = page();
        List<AdData> ads = host.load("chl_other_three", "chl_other_three");
        host.show(ads.get(1), (Activity) page.getContext(), page);
        assertTrue(host.proxy.<Boolean>fetch(AdViewProxy.FETCH_IS_VIDEO_TYPE, null));

        AkRig.waitFor(() -> reported("video_ok"));
        assertTrue(reported("video_s"));
    }

    @Test
    public void theProxyStartsAndStopsTheVideoAndTellsTheHostItsStates() throws Throwable {
        host.config.put("appid", new JSONObject().put("i", 1).put("browser_info", new JSONArray()
                .put(new JSONObject().put("src", "torch").put("appid", "agapp"))
                .put(new JSONObject().put("src", "csj").put("appid", "csj-app"))));
        host.config.put("other_video_relate", new JSONObject().put("i", 1).put("strid", 110).put("strkey", "video-a")
                .put("ext", new JSONObject().put("request_timeout", 5000)).put("browser_info", new JSONArray()
                        .put(new JSONObject().put("src", "csj").put("spaceId", "csj-video").put("priority", 1)
                                .put("enable", 1).put("level", 1).put("percent", 100))));
        host.init("demo-key");
        LinearLayout page = page();
        host.show(host.load("other_video_relate").get(0), (Activity) page.getContext(), page);
        host.events.clear();

        host.proxy.notify(AdViewProxy.NOTIFY_PLAY_VIDEO, false);
        assertEquals("action 0x103 null", host.events.get(0));
        AkRig.waitFor(() -> host.events.contains("action 0x106 null"));

        host.events.clear();
        host.proxy.notify(AdViewProxy.NOTIFY_PLAY_VIDEO, false);
        host.proxy.notify(AdViewProxy.NOTIFY_STOP_VIDEO, null);
        AkRig.waitFor(() -> true);
        assertEquals("[action 0x103 null]", host.events.toString());
    }
}
