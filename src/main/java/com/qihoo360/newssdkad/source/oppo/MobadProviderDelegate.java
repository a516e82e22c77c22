/*
 * Acts as a ContentProvider that forwards every call to a MobAdGlobalProviderProxy built from
 * OppoInitializer.proxy using this provider's Context and ProviderInfo. attachInfo must store
 * those two values before onCreate, because the first proxy lookup passes them on. Until
 * OppoInitializer.proxy exists, each call returns null or 0 and the lookup is retried on the next
 * call. Once the proxy is found, ensureCreated runs its onCreate a single time.
 */
package com.qihoo360.newssdkad.source.oppo;

import app.ads.OppoInitializer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo360.oppo.MobAdGlobalProviderProxy;

public class MobadProviderDelegate extends ContentProvider {

    private Context context;
    private ProviderInfo providerInfo;
    private MobAdGlobalProviderProxy proxy;
    private boolean initialized;

    private MobAdGlobalProviderProxy getProxy() {
        if (proxy == null) {
            // If OppoInitializer.proxy is still null, proxy stays null and the next call tries
            // again.
            proxy = OppoInitializer.proxy == null ? null :
                OppoInitializer.proxy.getMobAdGlobalProvider(context, providerInfo);
        }
        return proxy;
    }

    private boolean ensureCreated() {
        if (getProxy() == null) {
            return false;
        }
        // The flag is set before the proxy's onCreate, so onCreate runs once and later calls
        // return true regardless of its first result.
        if (!initialized) {
            initialized = true;
            return getProxy().onCreate();
        }
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // These are stored before super.attachInfo because Android's attachInfo calls onCreate,
        // and getProxy needs both values during that call.
        this.context = context;
        this.providerInfo = info;
        super.attachInfo(context, info);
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
