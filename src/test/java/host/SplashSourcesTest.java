package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowBuild;

/**
 * A splash from the GDT API and each outside SDK's source (through its stand-in), loaded and shown over the Activity
 * by the splash view proxy, then gone when its count-down ends. Huawei's and OPPO's serve only their phones.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SplashSourcesTest {
    @Parameters(name = "{0}")
    public static List<Object[]> sources() {
        return Arrays.asList(new Object[][]{
                {"gdtapi", "robolectric", "splash_iv"},
                {"gdt", "robolectric", "GDT splash gdt-splash"},
                {"baidu", "robolectric", "Baidu splash baidu-splash"},
                {"huawei", "HUAWEI", "Huawei splash huawei-splash"},
                {"oppo", "OPPO", "OPPO splash oppo-splash"}});
    }

    @Rule
    public final Host host = new Host();
    private final String src, brand, text;

    public SplashSourcesTest(String src, String brand, String text) {
        this.src = src;
        this.brand = brand;
        this.text = text;
    }

    @Test
    public void itsSplashShowsAndEnds() throws Throwable {
        ShadowBuild.setBrand(brand);
        shadowOf(host.rig.app).grantPermissions("android.permission.READ_PHONE_STATE");
        host.config.getJSONObject("appid").put("browser_info", new JSONArray()
                .put(new JSONObject().put("src", "torch").put("appid", "agapp"))
                .put(new JSONObject().put("src", src).put("appid", src + "-app")));
        host.config.getJSONObject("splash").put("browser_info", new JSONArray().put(SplashAdTest.source(src, src + "-splash", 1)));
        host.init("demo-key");
        Activity activity = host.rig.activity();
        activity.setContentView(new LinearLayout(activity));
        AdViewProxy proxy = host.proxy("TYPE_SPLASH_VIEW_PROXY", activity);
        proxy.notify(AdViewProxy.NOTIFY_LOAD_SPLASH, activity);
        proxy.notify(AdViewProxy.NOTIFY_SHOW_SPLASH, activity);

        AkRig.waitFor(() -> host.events.contains("action 0x301 {is_link_splash=false}"));
        assertNotNull(Host.find(activity.getWindow().getDecorView(), text));
        AkRig.waitFor(() -> host.events.contains("action 0x302 null"));
        assertNull(Host.find(activity.getWindow().getDecorView(), text));
        assertEquals(src.equals("gdtapi") ? 1 : 0, host.rig.server.requests(standin.GdtApiHandler.PATH).size());  // asked once
    }
}
