package host;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.ads.AdImageLoader;
import app.ads.CsjSdkInitializer;
import app.ads.HuaweiInitializer;
import app.ads.Lifecycle;
import app.ads.LifecycleTracker;
import app.ads.OppoInitializer;
import app.ads.SdkConfig;

import com.qihoo.ak.AkRig;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.CloudConfigHandler;

/** The plug-in's bridge to the browser: what it asks the host through HostProxy, the SDKs' providers, the lifecycle tracker. */
@RunWith(RobolectricTestRunner.class)
public class HostBridgeTest {
    @Rule
    public final Host host = new Host();

    /** A fresh process: the tracker not yet registered on this test's Application, no ad SDK started. */
    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(AdImageLoader.class, "initialized", false);
        ReflectionHelpers.setStaticField(LifecycleTracker.class, "registered", false);
        ReflectionHelpers.setStaticField(CsjSdkInitializer.class, "adManagerProxy", null);
        HuaweiInitializer.client = null;
        OppoInitializer.proxy = null;
    }

    /** The OAID the plug-in keeps once read stays with this test's host. */
    @After
    public void forgetTheHostsOaid() {
        ReflectionHelpers.setStaticField(SdkConfig.class, "oaid", null);
    }

    @Test
    public void theHostsIdsGoWithTheCloudConfigRequestAndThePluginsEventsToTheHostsQdas() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(host.rig.app).edit().putString("oaid_id", "host-oaid").commit();
        host.init("demo-key");
        host.load("chl_youlike");

        JSONObject asked = HostStartTest.json(host.rig.server.requests(CloudConfigHandler.CONFIG).get(0).body);
        assertEquals("host-oaid", asked.getString("oaid"));
        assertEquals("host-verify-id", asked.getString("wid"));
        assertTrue(host.events.toString(), host.events.stream().anyMatch(event ->
                event.startsWith("qdas adx_tech_analyse {arg1=chl_youlike, arg2=torch, arg3=SUCCESS")));
    }

    @Test
    public void theSdkProvidersAnswerNothingWhileTheirSdkIsAbsent() {
        ContentResolver resolver = host.rig.app.getContentResolver();
        for (String authority : new String[]{"app.ads.TTMultiProvider", "app.ads.updateSdk.fileProvider", "app.ads.MobadFileProvider"}) {
            Uri uri = Uri.parse("content://" + authority + "/files/a");
            assertNull(authority, resolver.query(uri, null, null, null, null));
            assertNull(authority, resolver.getType(uri));
            assertNull(authority, resolver.insert(uri, new ContentValues()));
            assertEquals(authority, 0, resolver.update(uri, new ContentValues(), null, null));
            assertEquals(authority, 0, resolver.delete(uri, null, null));
        }
    }

    @Test
    public void theLifecycleTrackerFollowsTheHostsActivitiesAndTheirFragments() throws Exception {
        host.init("demo-key");
        AkRig.waitFor(() -> ReflectionHelpers.<Boolean>getStaticField(LifecycleTracker.class, "registered"));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        List<Lifecycle.PolicyKind> modes = new ArrayList<>();
        Lifecycle lifecycle = new Lifecycle().bindActivity(screen.get());
        lifecycle.stateCallback = (event, from, to) -> {
            modes.add(to);
            return Unit.INSTANCE;
        };
        assertTrue(LifecycleTracker.attach(lifecycle));

        Fragment fragment = new Fragment();
        screen.get().getFragmentManager().beginTransaction().add(fragment, "ad").commitNow();
        int fragmentId = System.identityHashCode(fragment);
        assertEquals(Lifecycle.WindowFlags.WindowPhase6.INSTANCE, LifecycleTracker.getFragmentState(fragmentId));
        screen.get().getFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(LifecycleTracker.getFragmentState(fragmentId));

        // resumed: the task runs; stopped: it is held back; destroyed: it is dropped
        screen.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(asList(Lifecycle.PolicyKind.SerialKind.INSTANCE, Lifecycle.PolicyKind.ParallelKind.INSTANCE,
                Lifecycle.PolicyKind.SerialKind.INSTANCE, Lifecycle.PolicyKind.ParallelKind.INSTANCE,
                Lifecycle.PolicyKind.DirectKind.INSTANCE), modes);
        assertNull(LifecycleTracker.getActivityState(System.identityHashCode(screen.get())));
    }
}
