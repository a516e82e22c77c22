package com.qihoo.ak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.qihoo.ak.factory.provider.FileUriHelper;
import com.qihoo.ak.utils.DownloadDirs;
import com.qihoo.ak.utils.broadcast.ConnectivityMonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the SDK shares with the system: its file provider (TorchProvider) and the broadcasts it watches (ConnectivityMonitor). */
@RunWith(RobolectricTestRunner.class)
public class AkProviderTest {
    @Rule
    public final AkRig rig = new AkRig();

    /**
     * The file's bytes as the provider hands them to another app; null if it refuses the file. The stream stays open:
     * Robolectric closes a descriptor by reflection into java.io, which Java 17 refuses without --add-opens.
     */
    private byte[] opened(Uri uri) throws Exception {
        try {
            InputStream in = rig.app.getContentResolver().openInputStream(uri);
            return in == null ? null : in.readAllBytes();
        } catch (FileNotFoundException refused) {
            return null;
        }
    }

    @Test
    public void theProviderHandsTheInstallerTheDownloadedAppsAndNothingElse() throws Exception {
        File apk = new File(DownloadDirs.getApkDir(), "game.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), rig.apk);
        File outside = new File(DownloadDirs.getApkDir(), "../secret");
        Files.write(outside.toPath(), new byte[]{1, 2, 3});

        Uri uri = FileUriHelper.INSTANCE.getUri(apk);
        assertEquals("content://app.ads.aksdkprovider" + apk.getAbsolutePath(), uri.toString());
        assertArrayEquals(rig.apk, opened(uri));
        assertNull(opened(FileUriHelper.INSTANCE.getUri(outside)));
        assertNull(opened(FileUriHelper.INSTANCE.getUri(new File(DownloadDirs.getApkDir(), "gone.apk"))));
        assertNull(rig.app.getContentResolver().query(uri, null, null, null, null));
    }

    @Test
    public void theConnectivityMonitorPostsEachNetworkChangeToItsSubscribers() {
        List<String> got = new CopyOnWriteArrayList<>();
        ConnectivityMonitor.getInstance().register((bus, event) -> got.add(((Intent) event.sender).getAction()));

        rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AkRig.waitFor(() -> got.size() == 1);
        rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AkRig.waitFor(() -> got.size() == 2);
        assertEquals(ConnectivityManager.CONNECTIVITY_ACTION, got.get(1));
    }
}
