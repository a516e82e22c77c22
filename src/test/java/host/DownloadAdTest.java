package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import app.ads.R;
import com.qihoo360.newssdkad.activity.DownloadActivity;

import app.ads.ConfirmDialog;

import com.qihoo.ak.AkRig;
import com.qihoo.ak.utils.DownloadDirs;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A download ad of the example's scene clicked from the host: confirmed, downloaded, resumed, checked, reported; a
 * suggested app handed to the host's download interface, or without one to the browser's download service.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdTest {
    private static final String SCENE = "chl_other_three";

    private final String apk = "/c/game.apk";

    @Rule
    public final Host host = new Host();

    /** The download ad's view, in an Activity, once the ad has been seen. */
    private View shownDownloadAd(int networkType) throws Throwable {
        return shownDownloadAd(networkType, null);
    }

    /** The same, the app ad giving this md5 if not null. */
    private View shownDownloadAd(int networkType, String md5) throws Throwable {
        ViewGroup page = page(networkType);
        if (md5 != null) {
            JSONObject space = new JSONObject(Host.json(null, "inventory.json").toString().replace("{server}", host.rig.server.url("")))
                    .getJSONObject("ak").getJSONObject("news-download");
            JSONObject app = space.getJSONArray("ads").getJSONObject(0);
            app.getJSONObject("action").put("app_md5", md5);
            host.rig.ads.space("news-download", 3, app);
        }
        List<AdData> ads = host.load(SCENE);
        View view = host.show(ads.get(0), (Activity) page.getContext(), page);
        AkRig.waitFor(() -> !host.rig.server.requests("/tk/imp?ad=app-1").isEmpty());
        return view;
    }

    /** The page of an Activity, the plug-in started on this network; the user has given the storage permission. */
    private ViewGroup page(int networkType) throws Exception {
        host.network(networkType);
        host.init("demo-key");
        shadowOf(host.rig.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = host.rig.activity();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        return page;
    }

    private boolean reported(String event) {
        return host.cloud.reports().stream().anyMatch(report -> report.startsWith(event + " "));
    }

    private TextView action(View view) {
        return (TextView) Host.find(view, "app_simulate_interaction_action_view");
    }

    @Test
    public void onAMobileNetworkTheClickIsConfirmedThenTheAppIsDownloadedAndReported() throws Throwable {
        View view = shownDownloadAd(ConnectivityManager.TYPE_MOBILE);
        String before = action(view).getText().toString();

        AkRig.tap(action(view));
        PopupWindow asked = shadowOf(host.rig.app).getLatestPopupWindow();
        assertTrue(asked instanceof ConfirmDialog);
        assertTrue(host.rig.server.requests(apk).isEmpty());
        ((ConfirmDialog) asked).confirmView.performClick();

        AkRig.waitFor(() -> reported("down_ok"));
        assertTrue(reported("down_s"));
        assertTrue(host.events.contains("action 0x1 {goto_url=}"));
        assertTrue(!before.equals(action(view).getText().toString()));
    }

    @Test
    public void onWifiItDownloadsAtOnceAndAfterAFailureResumesFromThePartialFile() throws Throwable {
        View view = shownDownloadAd(ConnectivityManager.TYPE_WIFI);
        host.rig.server.stallNext(apk, 60_000);

        AkRig.tap(action(view));
        assertNull(shadowOf(host.rig.app).getLatestPopupWindow());
        AkRig.waitFor(() -> reported("down_fail"));
        AkRig.tap(action(view));
        AkRig.waitFor(() -> reported("down_ok"));

        assertEquals("bytes=60000-", host.rig.server.requests(apk).get(1).header("Range"));
    }

    @Test
    public void aSuggestedAppIsHandedToTheHostsDownloadInterfaceWhoseBroadcastsDriveItsView() throws Throwable {
        ViewGroup page = page(ConnectivityManager.TYPE_WIFI);
        ArrayList<AdData> suggested = (ArrayList<AdData>) host.messenger.fetch("TYPE_SUGGESTION_APP", null).getSerializable("result");
        View app = host.show(suggested.get(0), (Activity) page.getContext(), page);
        AkRig.waitFor(() -> app.getWidth() > 0);
        host.events.clear();

        AkRig.tap(action(app));
        AkRig.waitFor(() -> host.events.stream().anyMatch(event -> event.startsWith("download start ")));
        String start = host.events.stream().filter(event -> event.startsWith("download start ")).findFirst().get();
        assertTrue(start, start.contains("KEY_DOWNLOAD_FILEURL=" + host.rig.server.url("/c/game.apk")));
        assertTrue(host.rig.server.requests("/c/game.apk").isEmpty());

        String id = suggested.get(0).getUniqueId();
        host.rig.app.sendBroadcast(new Intent("ACTION_QIHOO_ADSDK_DOWNLOAD_ONPROGRESSUPDATE")
                .putExtra("KEY_DOWNLOAD_ID", id).putExtra("KEY_PROGRESS", 40));
        AkRig.waitFor(() -> action(app).getText().toString().equals("40%"));
        host.rig.app.sendBroadcast(new Intent("ACTION_QIHOO_ADSDK_DOWNLOAD_ONDOWNLOADFINISHED")
                .putExtra("KEY_DOWNLOAD_ID", id).putExtra("KEY_DOWNLOAD_PATH", "/sdcard/game.apk"));
        AkRig.waitFor(() -> action(app).getText().toString().equals("立即安装"));
    }

    @Test
    public void withoutTheHostsDownloadInterfaceASuggestedAppGoesToTheBrowsersDownloadServiceWithAutoInstall() throws Throwable {
        host.downloadService = true;
        ViewGroup page = page(ConnectivityManager.TYPE_WIFI);
        ArrayList<AdData> suggested = (ArrayList<AdData>) host.messenger.fetch("TYPE_SUGGESTION_APP", null).getSerializable("result");
        View app = host.show(suggested.get(0), (Activity) page.getContext(), page);
        AkRig.waitFor(() -> app.getWidth() > 0);

        AkRig.tap(action(app));
        AkRig.waitFor(() -> host.events.stream().anyMatch(event -> event.startsWith("download service start ")));
        String start = host.events.stream().filter(event -> event.startsWith("download service start ")).findFirst().get();
        assertTrue(start, start.contains("KEY_APK_AUTOINSTALL=true") && start.contains("KEY_DOWNLOAD_FILEURL=" + host.rig.server.url("/c/game.apk")));
    }

    @Test
    public void aGdtApiAppAdShowsTheAppsDetailsWhenTheCloudAsksThenHandsItsClickLinksAppToTheHost() throws Throwable {
        host.config.getJSONObject("adconfig").getJSONObject("browser_info").getJSONObject("configs").put("use_downloader_confirm", 1);
        ViewGroup page = page(ConnectivityManager.TYPE_MOBILE);
        View view = host.show(host.load("chl_other_two").get(0), (Activity) page.getContext(), page);
        AkRig.waitFor(() -> view.getWidth() > 0);

        AkRig.tap(action(view));
        AkRig.waitFor(() -> Host.find(page.getRootView(), "Example Games") != null);
        assertTrue(host.rig.server.requests("/c/game.apk").isEmpty());
        AkRig.tap(Host.find(page.getRootView(), "app_detail_dl"));
        AkRig.waitFor(() -> host.events.stream().anyMatch(event -> event.startsWith("download start ")
                && event.contains("KEY_DOWNLOAD_FILEURL=" + host.rig.server.url("/c/game.apk"))));
    }

    @Test
    public void anAppWhoseMd5DiffersFromTheAdsIsRefused() throws Throwable {
        View view = shownDownloadAd(ConnectivityManager.TYPE_WIFI, "00000000000000000000000000000000");

        AkRig.tap(action(view));
        AkRig.waitFor(() -> reported("down_fail"));
        assertFalse(reported("down_ok"));
        assertFalse(new File(DownloadDirs.getApkDir(), "game.apk").exists());
    }

    @Test
    public void withTheDownloaderConfirmOnTheAppsPageShowsItsPermissionsThenDownloads() throws Throwable {
        host.config.getJSONObject("adconfig").getJSONObject("browser_info").getJSONObject("configs").put("use_downloader_confirm", 1);
        View view = shownDownloadAd(ConnectivityManager.TYPE_WIFI);

        AkRig.tap(action(view));
        AkRig.waitFor(() -> shadowOf(host.rig.app).peekNextStartedActivity() != null);
        Intent page = shadowOf(host.rig.app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), page.getComponent().getClassName());
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, page).setup().get();
        assertEquals("Game", ((TextView) activity.findViewById(R.id.download_dialog_name)).getText().toString());
        activity.findViewById(R.id.download_dialog_user_permission).performClick();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
        assertEquals(host.rig.server.url("/rights"), shadowOf(web).getLastLoadedUrl());
        assertTrue(host.rig.server.requests(apk).isEmpty());

        activity.findViewById(DownloadActivity.sureButtonId).performClick();
        AkRig.waitFor(() -> reported("down_ok"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDownloadedAppGoesToTheInstallerThroughTheProviderAndOnceInstalledIsOpened() throws Throwable {
        host.rig.installedPackageInstaller();
        View view = shownDownloadAd(ConnectivityManager.TYPE_WIFI);
        // the served apk is a stand-in: the package manager reads the package its archive would name
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = DownloadDirs.getApkDir() + "game.apk";
        shadowOf(host.rig.app.getPackageManager()).setPackageArchiveInfo(game.applicationInfo.sourceDir, game);

        AkRig.tap(action(view));
        AkRig.waitFor(() -> shadowOf(host.rig.app).peekNextStartedActivity() != null);
        Intent install = shadowOf(host.rig.app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // left open: Robolectric closes a descriptor only with java.io opened to it, which the build doesn't do
        byte[] served = new FileInputStream(host.rig.app.getContentResolver().openFileDescriptor(install.getData(), "r")
                .getFileDescriptor()).readAllBytes();
        assertEquals("78042291702851d8648a7ffb21cccdcf", AkRig.md5(served));
        AkRig.waitFor(() -> reported("down_ok"));

        // the user installs it: the app and its launcher are on the device
        shadowOf(host.rig.app.getPackageManager()).installPackage(game);
        ComponentName main = host.rig.installedLauncher(game.packageName);
        host.rig.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));

        AkRig.waitFor(() -> reported("inst_ok"));
        AkRig.waitFor(() -> reported("inst_unk"));  // the Torch ad names no md5 to check the installed app against
        AkRig.waitFor(() -> shadowOf(host.rig.app).peekNextStartedActivity() != null);
        assertEquals(main, shadowOf(host.rig.app).getNextStartedActivity().getComponent());
    }
}
