/*
 * Declares the same six callbacks, with identical signatures, as Android's ContentProvider, so an
 * implementation can answer provider queries, writes and type lookups.
 */
package com.qihoo360.huawei.hms;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface UpdateProviderProxy {
    boolean onCreate();
    
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    String getType(Uri uri);

    Uri insert(Uri uri, ContentValues values);

    int delete(Uri uri, String selection, String[] selectionArgs);

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}
