package com.renvaro.fastprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in's file provider: a blocked URI holds its readers until the real file's URI is set for it. */
@RunWith(RobolectricTestRunner.class)
public class FileProviderWithBlockingTest {
    @Test
    public void aBlockedUriWaitsForTheRealFileAndIsReleasedWithIt() throws Exception {
        FileProviderWithBlocking provider = provider();
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "share-files/game.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[1234]);

        Uri blocked = provider.insert(Uri.parse("content://app.ads.fastprovider/inter-control/blocking"), null);
        CompletableFuture<Cursor> reader = CompletableFuture.supplyAsync(() -> provider.query(blocked, null, null, null, null));
        CompletableFuture<String> typeReader = CompletableFuture.supplyAsync(() -> provider.getType(blocked));
        Thread.sleep(300);
        assertFalse("the reader waits for the file", reader.isDone());

        ContentValues file = new ContentValues();
        file.put("filePath", apk.getPath());
        Uri real = provider.insert(Uri.parse("content://app.ads.fastprovider/inter-control/file"), file);
        ContentValues release = new ContentValues();
        release.put("blockingUri", blocked.toString());
        release.put("fileUri", real.toString());
        assertEquals(1, provider.update(Uri.parse("content://app.ads.fastprovider/inter-control/blocking"), release, null, null));

        Cursor cursor = reader.get(5, TimeUnit.SECONDS);
        assertNotNull("every reader waiting is released", typeReader.get(5, TimeUnit.SECONDS));
        cursor.moveToFirst();
        assertEquals("game.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(1234, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals(1, provider.delete(blocked, null, null));
        assertNull("a blocked URI no longer held resolves to nothing", provider.getType(blocked));
    }

    @Test
    public void deletingABlockedUriReleasesItsWaitingReaderWithNothing() throws Exception {
        FileProviderWithBlocking provider = provider();
        Uri blocked = provider.insert(Uri.parse("content://app.ads.fastprovider/inter-control/blocking"), null);
        CompletableFuture<Cursor> reader = CompletableFuture.supplyAsync(() -> provider.query(blocked, null, null, null, null));
        Thread.sleep(300);

        assertEquals(1, provider.delete(blocked, null, null));
        assertNull(reader.get(5, TimeUnit.SECONDS));
    }

    private static FileProviderWithBlocking provider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "app.ads.fastprovider";
        return Robolectric.buildContentProvider(FileProviderWithBlocking.class).create(info).get();
    }
}
