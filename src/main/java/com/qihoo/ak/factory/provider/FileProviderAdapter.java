/*
 * Maps a file to a Uri. FileUriHelper treats a null result as no answer and falls back to its
 * default adapter.
 */
package com.qihoo.ak.factory.provider;

import android.net.Uri;

import java.io.File;

public interface FileProviderAdapter {

    Uri getUriForFile(File file);
}
