// Stand-in for the OPPO ad SDK's global content provider (com.qihoo360.oppo.MobAdGlobalProviderProxy), which the
// plug-in's MobadProviderDelegate forwards to. The real one shares the SDK's state between processes; the stand-in
// SDK keeps no such state, so it is a provider with no rows: queries find nothing and nothing is stored.
package com.qihoo360.oppo;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class MobAdGlobalProviderProxy {
    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
