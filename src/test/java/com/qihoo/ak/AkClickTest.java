package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.click.dialog.DownloadDialogActivity;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.view.browser.BrowserLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AkClickTest {
    @Rule
    public final AkRig rig = new AkRig();
    private final AkRig.Events events = new AkRig.Events();

    private Intent clicked(UnifiedData ad) {
        AkRig.tap(rig.bind(ad, events));
        return shadowOf(rig.app).getNextStartedActivity();
    }

    @Test
    public void clickOpensTheDeepLinkTheInnerPageOrTheBrowser() throws Exception {
        IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
        scheme.addCategory(Intent.CATEGORY_DEFAULT);
        scheme.addDataScheme("akgame");
        rig.installedActivity("com.example.game", scheme);
        rig.ads.space("deep-link", 3, rig.imageAd().put("deep_link", "akgame://open"));
        List<UnifiedData> feed = rig.loadUnified(AkRig.FEED, 3).ads();

        assertEquals("akgame://open", clicked(rig.loadUnified("deep-link", 1).ads().get(0)).getDataString());
        rig.waitForTracker("dp_suc", "img");

        Intent inner = clicked(feed.get(0));
        assertEquals(LandingPage.class.getName(), inner.getComponent().getClassName());
        LandingPage page = Robolectric.buildActivity(LandingPage.class, inner).setup().get();
        WebView web = AkRig.find(page.getWindow().getDecorView(), WebView.class, null);
        assertNotNull(AkRig.find(page.getWindow().getDecorView(), BrowserLayout.class, null));
        assertEquals(rig.server.url("/land/img"), shadowOf(web).getLastLoadedUrl());

        Intent outer = clicked(feed.get(1));
        assertEquals(Intent.ACTION_VIEW, outer.getAction());
        assertEquals(rig.server.url("/land/video"), outer.getDataString());
    }

    private void confirmDownload() {
        Intent dialog = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), dialog.getComponent().getClassName());
        Robolectric.buildActivity(DownloadDialogActivity.class, dialog).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void appDownloadIsConfirmedResumedCheckedInstalledAndOpened() throws Exception {
        rig.installedPackageInstaller();
        UnifiedData ad = rig.loadUnified(AkRig.FEED, 3).ads().get(2);
        ad.setDownloadListener(events);
        TextView title = rig.bind(ad, events);
        rig.server.stallNext("/c/game.apk", 60_000);

        AkRig.tap(title);
        confirmDownload();
        AkRig.waitFor(() -> events.stream().anyMatch(event -> event.startsWith("download failed")));
        AkRig.tap(title);
        confirmDownload();
        events.await("download completed");

        assertEquals("bytes=60000-", rig.server.requests("/c/game.apk").get(1).header("Range"));
        rig.waitForTracker("dl_btn", "app");
        rig.waitForTracker("dl_begin", "app");
        rig.waitForTracker("dl_done", "app");
        Intent install = shadowOf(rig.app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(AkRig.md5(rig.apk), AkRig.md5(Files.readAllBytes(apk.toPath())));

        // the user installs it: the app and its launcher are on the device
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = apk.getPath();
        shadowOf(rig.app.getPackageManager()).installPackage(game);
        ComponentName main = rig.installedLauncher(game.packageName);
        rig.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));

        rig.waitForTracker("ins", "app");
        rig.waitForTracker("open", "app");
        assertEquals(main, shadowOf(rig.app).getNextStartedActivity().getComponent());
    }
}
