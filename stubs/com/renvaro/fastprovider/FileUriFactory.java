// Stand-in for the file provider's Uri factory (com.renvaro.fastprovider.FileUriFactory): the content Uri of a file,
// from the FastFileProvider attached to the process.
package com.renvaro.fastprovider;

import android.net.Uri;

import java.io.File;

public final class FileUriFactory {
    private static final FileUriFactory INSTANCE = new FileUriFactory();

    private volatile FastFileProvider provider;

    private FileUriFactory() {
    }

    public static FileUriFactory getInstance() {
        return INSTANCE;
    }

    void attach(FastFileProvider provider) {
        this.provider = provider;
    }

    /** The content Uri of a file under one of the provider's shared roots. */
    public Uri getUriForFile(File file) {
        FastFileProvider current = provider;
        if (current == null) {
            throw new IllegalStateException("No FastFileProvider is attached");
        }
        return current.getUriForFile(file);
    }
}
