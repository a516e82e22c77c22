/*
 * Exposes a ContentProvider that forwards every operation to a TTMultiProviderProxy taken lazily
 * from CsjSdkInitializer's ad manager proxy. Each entry point first calls ensureCreated, which
 * resolves the proxy and runs its onCreate once. While no proxy can be obtained, queries and type
 * lookups return null and delete or update report 0 rows, so the provider stays inert until the
 * SDK is initialized.
 */
package com.qihoo360.newssdkad.source.csj;

import app.ads.CsjSdkInitializer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo360.csj.TTMultiProviderProxy;

public class TTMultiProviderDelegate extends ContentProvider {

    private TTMultiProviderProxy proxy;
    private boolean initialized;

    /**
     * While proxy is null, the lookup is retried on every call, so the proxy appears as soon as
     * the ad manager proxy is set.
     */
    private TTMultiProviderProxy getProxy() {
        if (proxy == null) {
            if (CsjSdkInitializer.getAdManagerProxy() != null) {
                proxy = CsjSdkInitializer.getAdManagerProxy().createTTMultiProvider();
            }
        }
        return proxy;
    }

    private boolean ensureCreated() {
        if (getProxy() == null) {
            return false;
        }
        // initialized is set before the proxy's onCreate, so that onCreate runs at most once;
        // later calls return true whatever the first result was.
        if (!initialized) {
            initialized = true;
            return getProxy().onCreate();
        }
        return true;
    }

    @Override
    public boolean onCreate() {
        return ensureCreated();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!ensureCreated()) {
            return null;
        }
        return getProxy().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        if (!ensureCreated()) {
            return null;
        }
        return getProxy().getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!ensureCreated()) {
            return null;
        }
        return getProxy().insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!ensureCreated()) {
            return 0;
        }
        return getProxy().delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!ensureCreated()) {
            return 0;
        }
        return getProxy().update(uri, values, selection, selectionArgs);
    }
}
