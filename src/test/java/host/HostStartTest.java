package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ads.GopSdk;
import app.ads.InitializeManager;

import com.qihoo.ak.AkRig;
import com.qihoo.ak.factory.AdDialogFactory;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudConfigHandler;

/** The plug-in started by the host through its entry: initGopSdk, the host's listeners, unknown commands. */
@RunWith(RobolectricTestRunner.class)
public class HostStartTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void initGopSdkFetchesTheCloudConfigAndStartsTorchAndTheAkSdkFromIt() throws Exception {
        host.init("demo-key");

        JSONObject asked = json(host.rig.server.requests(CloudConfigHandler.CONFIG).get(0).body);
        assertEquals("demo-key", asked.getString("project"));
        assertEquals("agapp", json(host.rig.server.requests("/profile").get(0).body).getString("agappkey"));
        assertTrue(InitializeManager.isCoreReady() && AdDialogFactory.INSTANCE.initialized.get());
        assertTrue(host.messenger.fetch("TYPE_IS_SHOW_SPLASH", null).getBoolean("result"));
    }

    @Test
    public void theHostsDownloadInterfaceAndAdEventListenerReachThePlugin() throws Exception {
        host.init("demo-key");

        GopSdk.startWebViewActivity("app.ads", "http://land.example/", null);
        GopSdk.getDownloadInterface().startDownload("RESTYPE_APK", Host.bundle("KEY_DOWNLOAD_APPNAME", "Game"));
        AkRig.waitFor(() -> host.events.size() >= 2);

        assertTrue(host.events.contains("event start_web_activity {package_name=app.ads, params=null, url=http://land.example/}"));
        assertTrue(host.events.contains("download start {KEY_DOWNLOAD_APPNAME=Game}"));
    }

    @Test
    public void anUnknownCommandAnswersNull() throws Exception {
        host.init("demo-key");

        assertNull(host.messenger.fetch("TYPE_NOT_THERE", Host.bundle("result", true)));
        assertNull(host.messenger.notify("TYPE_NOT_THERE", null));
    }

    static JSONObject json(byte[] body) throws Exception {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }
}
