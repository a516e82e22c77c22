// Stand-in for RePlugin's provider client (com.qihoo360.replugin.loader.p.PluginProviderClient), which routes a
// plug-in's content calls to the provider behind the Uri; here through the context's ContentResolver.
package com.qihoo360.replugin.loader.p;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class PluginProviderClient {

    private PluginProviderClient() {
    }

    public static Uri insert(Context context, Uri uri, ContentValues values) {
        return context.getContentResolver().insert(uri, values);
    }

    public static InputStream openInputStream(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

    public static OutputStream openOutputStream(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openOutputStream(uri);
    }
}
