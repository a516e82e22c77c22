package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;
import com.qihoo360.replugin.RePlugin;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's fetch commands, each answering what its keys name. */
@RunWith(RobolectricTestRunner.class)
public class HostFetchTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void fetchAnswersThePluginsVersionAndTheCloudConfigsValues() throws Exception {
        host.init("demo-key");

        assertEquals("{plugin_pkg=app.ads, plugin_vcode=3030003, plugin_vname=3.30.3}", fetch("TYPE_PLUGIN_INFO"));
        Bundle adConfig = host.messenger.fetch("TYPE_AD_CONFIG", null);
        assertEquals(1, adConfig.getInt("root_install"));
        assertEquals("{\"torch\":1}", adConfig.getString("auto_open"));
        assertEquals("{play_time=15, request_time=5}", fetch("TYPE_VIDEO_COVER_CONFIG"));
        assertEquals("{result=true}", fetch("TYPE_IS_SPLASH_RADICAL"));
        assertEquals("{result=800}", fetch("TYPE_SPLASH_RADICAL_WAIT_TIME"));
    }

    @Test
    public void fetchHandsTheSuggestedAppsAndEachOnesAppInfo() throws Exception {
        host.init("demo-key");

        List<AdData> apps = (List<AdData>) host.messenger.fetch("TYPE_SUGGESTION_APP", null).getSerializable("result");
        assertEquals("download_suggestion_ad", apps.get(0).getSceneId());
        Bundle app = host.messenger.fetch("TYPE_TAKE_AD_APP_INFO", Host.bundle("ad_key", apps.get(0).getUniqueId()));
        assertEquals("Game com.example.game", app.getString("app_name") + " " + app.getString("app_pkg"));
    }

    @Test
    public void fetchNamesViewProxiesTheHostCanMake() throws Exception {
        host.init("demo-key");

        for (String type : new String[]{"TYPE_AD_VIEW_PROXY", "TYPE_SPLASH_VIEW_PROXY", "TYPE_BANNER_VIEW_PROXY"}) {
            String proxy = host.messenger.fetch(type, null).getString("result");
            assertTrue(RePlugin.fetchClassLoader(Host.PLUGIN).loadClass(proxy).newInstance() instanceof AdViewProxy);
        }
    }

    private String fetch(String type) {
        return Host.text(host.messenger.fetch(type, null));
    }
}
