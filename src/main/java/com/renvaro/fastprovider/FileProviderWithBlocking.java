/*
 * Extends a file provider with placeholder URIs whose use waits for the real URI. Inserting on
 * /inter-control/blocking mints a BlockedFile_ URI and registers a UriFuture for it. An update on
 * the same path with blockingUri and fileUri completes that future, and deleting a placeholder
 * completes it with null and unregisters it. openFile, query and getType go through resolveUri, so
 * a placeholder is swapped for its completed URI before FastFileProvider sees it. query also
 * guarantees a _data column. Inserting on /inter-control/file turns a filePath value into a
 * shareable URI.
 */
package com.renvaro.fastprovider;

import app.ads.AdRegistry;
import app.ads.UriFuture;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public class FileProviderWithBlocking extends FastFileProvider {
    /**
     * Holds the pending futures looked up by placeholder URI; it is shared by the completing
     * thread and the threads waiting in resolveUri.
     */
    private final AdRegistry blockStore = new AdRegistry();

    /**
     * The BlockedFile_ prefix is what delete and resolveUri test paths for, so it must not change.
     */
    private static synchronized String generateBlockedName() {
        StringBuilder sb;
        sb = new StringBuilder("BlockedFile_");
        sb.append(System.nanoTime());
        return sb.toString();
    }

    /**
     * The result and ready flag are set under the future's lock, and notifyAll wakes every thread
     * waiting on it. A false result, meaning no future was registered for the URI, makes update
     * return 0.
     */
    private boolean completeBlocking(Uri uri, Uri uri2) {
        UriFuture findAd = this.blockStore.findAd(uri);
        if (findAd != null) {
            synchronized (findAd.lock) {
                findAd.result = uri2;
                findAd.ready = true;
                findAd.lock.notifyAll();
            }
            return true;
        }
        return false;
    }

    @Override
    protected final String[] getSharedPathRules() {
        return new String[]{"files-path", "files", "share-files/", "cache-path", "cache", "share-cache/", "external-path", "external", "SampleApp/external/", "external-files-path", "external-files", "ext-files/", "external-cache-path", "external-cache", "ext-cache/"};
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String str) throws FileNotFoundException {
        // A null from resolveUri means an unregistered or deleted placeholder, so null is returned
        // instead of opening anything.
        Uri resolved = resolveUri(uri);
        if (resolved != null) {
            return super.openFile(resolved, str);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Uri resolved = resolveUri(uri);
        if (resolved == null) {
            return null;
        }
        Cursor query = super.query(resolved, projection, selection, selectionArgs, sortOrder);
        String[] columnNames = query.getColumnNames();
        String[] newColumns = null;
        // Example: columns [_display_name, _size] become [_display_name, _size, _data]; if _data
        // is already present, the same array is kept.
        for (String columnName : columnNames) {
            if ("_data".equals(columnName)) {
                newColumns = columnNames;
                break;
            }
        }
        if (newColumns == null) {
            newColumns = Arrays.copyOf(columnNames, columnNames.length + 1);
            newColumns[columnNames.length] = "_data";
        }
        // This is an identity comparison, true only when _data was found, in which case the
        // original cursor is returned untouched.
        if (columnNames == newColumns) {
            return query;
        }
        MatrixCursor matrixCursor = new MatrixCursor(newColumns, query.getCount());
        query.moveToPosition(-1);
        while (query.moveToNext()) {
            MatrixCursor.RowBuilder newRow = matrixCursor.newRow();
            // Only the original columns are copied, so the appended _data stays null in every row.
            for (int column = 0; column < columnNames.length; column++) {
                // These type codes are Cursor's FIELD_TYPE_NULL, INTEGER, FLOAT, STRING and BLOB.
                switch (query.getType(column)) {
                    case 0:
                        newRow.add(null);
                        break;
                    case 1:
                        newRow.add(Long.valueOf(query.getLong(column)));
                        break;
                    case 2:
                        newRow.add(Double.valueOf(query.getDouble(column)));
                        break;
                    case 3:
                        newRow.add(query.getString(column));
                        break;
                    case 4:
                        newRow.add(query.getBlob(column));
                        break;
                    default:
                        newRow.add(null);
                        break;
                }
            }
        }
        // The source cursor is closed because its rows now live in the MatrixCursor.
        query.close();
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        Uri resolved = resolveUri(uri);
        if (resolved != null) {
            return super.getType(resolved);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        if (uri != null && uri.getPath().contains("BlockedFile_")) {
            UriFuture findAd = this.blockStore.findAd(uri);
            if (findAd != null) {
                // Completing with null releases any waiting reader, which then gets a null URI.
                // Removing the future afterwards makes later lookups of this placeholder resolve
                // to null. The method reports one row deleted.
                completeBlocking(uri, null);
                this.blockStore.removeAd(findAd);
                return 1;
            }
        }
        return super.delete(uri, str, strArr);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        String path = uri.getPath();
        if (path.startsWith("/inter-control/blocking")) {
            String str = this.authority;
            String generateBlockedName = generateBlockedName();
            Uri.Builder builder = new Uri.Builder();
            Uri build = builder.scheme("content").authority(str).path(generateBlockedName).build();
            this.blockStore.addAd(new UriFuture(build));
            return build;
        } else if (path.startsWith("/inter-control/file")) {
            String asString = contentValues != null ? contentValues.getAsString("filePath") : null;
            if (asString == null || asString.isEmpty()) {
                return null;
            }
            return FileUriFactory.getInstance().getUriForFile(new File(asString));
        } else {
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        // The method returns 1 only when both blockingUri and fileUri are non-empty and a
        // registered future was completed; every other case returns 0.
        if (!uri.getPath().startsWith("/inter-control/blocking")) {
            return 0;
        }
        if (contentValues == null) {
            return 0;
        }
        String asString = contentValues.getAsString("blockingUri");
        if (asString == null || asString.isEmpty()) {
            return 0;
        }
        String fileUri = contentValues.getAsString("fileUri");
        if (fileUri != null && !fileUri.isEmpty()) {
            return completeBlocking(Uri.parse(asString), Uri.parse(fileUri)) ? 1 : 0;
        }
        return 0;
    }

    // Blocked URIs are replaced by the URI they were completed with, waiting for it if needed.
    private Uri resolveUri(Uri uri) {
        // Ordinary URIs pass through unchanged, and a placeholder with no registered future
        // resolves to null.
        if (uri == null || !uri.getPath().contains("BlockedFile_")) {
            return uri;
        }
        UriFuture findAd = this.blockStore.findAd(uri);
        if (findAd != null) {
            return findAd.awaitUri();
        }
        return null;
    }
}
