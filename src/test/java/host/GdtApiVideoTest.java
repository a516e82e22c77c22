package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.ScreenChangeLayout;

import com.qihoo.ak.AkRig;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;
import com.qihoo360.newssdkad.view.ADVideoPlayer;
import com.qihoo360.newssdkad.view.impl.ContainerGdtApi6004;
import com.qihoo360.newsvideoplayer.impl.common.MediaPlayerHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The plug-in's own video player, in the GDT API video container, and the video cover's daily limit, from the host. */
@RunWith(RobolectricTestRunner.class)
public class GdtApiVideoTest {
    @Rule
    public final Host host = new Host();

    private static final String LOAD = "action 0x101 null", START = "action 0x103 null", PAUSED = "action 0x104 null",
            CONTINUE = "action 0x105 null", COMPLETED = "action 0x106 null";

    private LinearLayout page() {
        Activity activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        return page;
    }

    @Test
    public void theGdtApiVideoPlaysOnTheHostsCommandsGoesFullScreenAndEndsOnItsEndView() throws Throwable {
        host.init("demo-key");
        host.messenger.notify("TYPE_NEED_MOBILE_NET_CONFIRM", Host.bundle("enable", false));  // plays on mobile data
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ((AudioManager) host.rig.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        LinearLayout page = page();
        View view = host.show(host.load("news_video_list").get(0), (Activity) page.getContext(), page);
        assertNotNull(AkRig.find(view, ContainerGdtApi6004.class, null));
        assertTrue(host.proxy.<Boolean>fetch(AdViewProxy.FETCH_IS_VIDEO_TYPE, null));
        host.events.clear();

        host.proxy.notify(AdViewProxy.NOTIFY_PLAY_VIDEO, false);
        AkRig.waitFor(() -> host.events.contains(LOAD));
        MediaPlayer player = ReflectionHelpers.<MediaPlayerHelper>getField(
                ((ADVideoPlayer) Host.find(view, "gdtapi_video_player_6004")).getVideoView(), "playerHelper").mediaPlayer;
        host.proxy.notify(AdViewProxy.NOTIFY_VIDEO_MUTE, true);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        host.proxy.notify(AdViewProxy.NOTIFY_VIDEO_MUTE, false);
        assertTrue(shadowOf(player).getLeftVolume() > 0f);
        Host.find(view, "news_video_player_center_ctrl_btn").performClick();  // pause, then go on
        Host.find(view, "news_video_player_center_ctrl_btn").performClick();
        Host.find(view, "news_video_player_fs_btn").performClick();
        ViewGroup window = (ViewGroup) page.getRootView();
        View fullScreen = window.getChildAt(window.getChildCount() - 1);  // the player over the whole window
        assertTrue(fullScreen instanceof ScreenChangeLayout && Host.find(fullScreen, "news_video_player_wrapper").isShown());
        assertNull(Host.find(view, "news_video_player_wrapper"));
        assertEquals("{result=true}", Host.text(host.messenger.notify("TYPE_BACK_PRESSED", Host.bundle("scene", "news_video_list"))));
        assertTrue(Host.find(view, "news_video_player_wrapper").isShown());
        host.proxy.notify(AdViewProxy.NOTIFY_STOP_VIDEO, null);
        assertEquals(View.VISIBLE, Host.find(view, "gdtapi_video_image_6004").getVisibility());
        assertEquals("[" + START + ", " + LOAD + ", " + PAUSED + ", " + CONTINUE + ", " + PAUSED + "]", host.events.toString());

        host.events.clear();
        host.proxy.notify(AdViewProxy.NOTIFY_PLAY_VIDEO, true);
        AkRig.waitFor(() -> host.events.contains(COMPLETED));
        assertEquals("[" + START + ", " + LOAD + ", " + COMPLETED + "]", host.events.toString());
        assertTrue(Host.find(view, "playend_replay").isShown());
        AkRig.waitFor(() -> host.rig.server.requests("/tk/vr").stream().anyMatch(report -> report.query.contains("end=10&")));
        host.events.clear();
        AkRig.tap(Host.find(view, "playend_replay"));
        assertEquals("[" + START + "]", host.events.toString());
    }

    @Test
    public void onWifiTheGdtApiVideoPlaysByItselfWhenShown() throws Throwable {
        host.init("demo-key");  // adconfig: auto_play_video_under_wifi 1
        host.network(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        LinearLayout page = page();
        View view = host.show(host.load("news_video_list").get(0), (Activity) page.getContext(), page);
        ADVideoPlayer player = (ADVideoPlayer) Host.find(view, "gdtapi_video_player_6004");
        AkRig.waitFor(player::isPlaying);
        assertEquals("the video is seen", 1f, player.getVideoView().getAlpha(), 0f);
        host.proxy.notify(AdViewProxy.NOTIFY_STOP_VIDEO, null);
    }

    @Test
    public void videoCoversShowUpToTheDaysNumberTheCloudConfigGives() throws Throwable {
        host.init("demo-key");  // advideocover: max_pv_times 2
        assertEquals("{play_time=15, request_time=5}", Host.text(host.messenger.fetch("TYPE_VIDEO_COVER_CONFIG", null)));
        LinearLayout page = page();
        for (int shown = 0; shown < 2; shown++) {
            host.show(host.load("video_cover").get(0), (Activity) page.getContext(), page);
        }
        assertNull(host.load("video_cover"));
    }
}
