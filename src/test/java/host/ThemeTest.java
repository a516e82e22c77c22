package host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdThemeAttrs;
import app.ads.AdThemeManager;

import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's theme: the ad views take the colours of the theme the host names, night included. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void theNightThemeTheHostNamesRecoloursTheAdsView() throws Throwable {
        host.init("demo-key");
        Activity activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        View view = host.show(host.load("chl_youlike").get(0), activity, page);
        TextView name = (TextView) Host.find(view, "app_simulate_interaction_name");
        assertEquals(0xFF4D4D4D, name.getCurrentTextColor());

        host.messenger.notify("TYPE_THEME_CHANGED", Host.bundle("theme_id", 3));
        host.proxy.notify(AdViewProxy.NOTIFY_THEME_CHANGED, false);
        assertEquals(0xFF6F6F6F, name.getCurrentTextColor());

        host.messenger.notify("TYPE_THEME_CHANGED", Host.bundle("theme_id", 0));
        host.proxy.notify(AdViewProxy.NOTIFY_THEME_CHANGED, false);
        assertEquals(0xFF4D4D4D, name.getCurrentTextColor());
    }

    @Test
    public void eachOfTheSevenThemesReadsItsOwnColoursAndAnUnknownOneTheDefault() {
        android.content.Context context = host.rig.app;
        int[] fontColors = {0xFF222222, 0xFFFFFFFF, 0xFF222222, 0xFF8A8A8A, 0xFF222222, 0xFFFFFFFF, 0xFFE6E6E6, 0xFF222222};
        for (int theme = 0; theme < fontColors.length; theme++) {
            assertEquals("theme " + theme, fontColors[theme],
                    AdThemeAttrs.getFontColor(context, AdThemeManager.getThemeResource(theme)));
        }
        assertEquals(0xFF6F6F6F, AdThemeAttrs.getSimulateInteractionNameColor(context, AdThemeManager.nightTheme));
        assertEquals(0xFF4D4D4D, AdThemeAttrs.getSimulateInteractionNameColor(context, AdThemeManager.defaultTheme));
    }
}
