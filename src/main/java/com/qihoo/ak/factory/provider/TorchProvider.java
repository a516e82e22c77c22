package com.qihoo.ak.factory.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.DownloadDirs;

import java.io.File;

public class TorchProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; no setup is done.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            Logger2.w("Provider open uri: " + uri);
            // The Uri string is decoded and parsed again, so percent-escaped characters in the
            // path are literal before the file is built.
            String unicodeStr = Uri.decode(uri.toString());
            Uri parse = Uri.parse(unicodeStr);

            File newFile = new File(parse.getPath());
            if (!newFile.exists()) {
                Logger2.w("Provider file not exists: " + newFile);
                return null;
            }
            // The canonical form resolves symbolic links and .. segments, so the directory check
            // below compares the real location.
            String canonicalPath = newFile.getCanonicalPath();

            // 只允许访问下载目录下的文件
            if (canonicalPath.indexOf(new File(DownloadDirs.getApkDir()).getCanonicalPath()) != 0
                    && canonicalPath.indexOf(new File(DownloadDirs.getExternalApkDir()).getCanonicalPath()) != 0
                    && canonicalPath.indexOf(new File(DownloadDirs.getPrecacheDir()).getCanonicalPath()) != 0) {
                // Reached only when indexOf is not 0 for all three directories, meaning the
                // canonical path starts with none of the APK, external APK and precache
                // directories.
                Logger2.w("Provider bad canonical path: " + canonicalPath);
                return null;
            }

            return ParcelFileDescriptor.open(newFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Throwable e) {
            // Any failure, including I/O errors while resolving paths or opening the file, is
            // logged and yields null.
            Logger2.devError(e);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        return 0;
    }
}
