/*
 * Locates a QihooWebView.apk package under the app's qihoo_webview data directory and creates
 * subdirectories there. findApk reads a version name from a properties file and may mirror it into
 * the renderer config. It then resolves either a versioned subdirectory or a qwv_ver_ marker file
 * to the APK, logging progress and failure codes through WebViewSelector. Small Properties helpers
 * read and rewrite single keys, and another helper reports when the host package was last updated.
 */
package app.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the directory that contains the APK, the version name taken from a config or marker file,
 * and the APK file itself.
 */
public final class WebViewPackage {
    public File apkFile;
    public File versionDir;
    public String version;

    public WebViewPackage(File versionDir, String version, File apkFile) {
        this.versionDir = versionDir;
        this.version = version;
        this.apkFile = apkFile;
    }

    /**
     * Returns dataDir/dirName, or dataDir/opt when dirName is null or empty, creating missing
     * directories one level at a time; for example, dirName lib gives qihoo_webview/lib. The mkdir
     * results are ignored, and a null base directory from getWebViewDir ends in the catch and
     * makes the result null.
     */
    public static File getSubDir(Context mContext, String dirName) {
        File file = null;
        try {
            String packageName = mContext.getPackageName();
            File dataDir = getWebViewDir(mContext, packageName);
            if (!dataDir.exists()) {
                dataDir.mkdir();
            }
            if (TextUtils.isEmpty(dirName)) {
                file = new File(dataDir, "opt");
            } else {
                file = new File(dataDir, dirName);
            }
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Builds the path from the package's ApplicationInfo.dataDir. It returns null when the package
     * manager does not know the name.
     */
    public static File getWebViewDir(Context mContext, String packageName) {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(packageName, 0);
            return new File(appInfo.dataDir, "qihoo_webview");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * isLocal picks global_config.properties; otherwise the result is renderer_config.properties,
     * both inside dir.
     */
    private static File getConfigFile(String dir, boolean isLocal) {
        if (isLocal) {
            return new File(dir, "global_config.properties");
        }
        return new File(dir, "renderer_config.properties");
    }

    /**
     * When noLocal is true, the global config is read and its version is copied into the renderer
     * config. When it is false, the renderer config is read, with the global one as a fallback.
     * Example: with noLocal false and only global_config.properties holding version=12, the APK is
     * looked for at baseDir/12/QihooWebView.apk.
     */
    public static WebViewPackage findApk(File baseDir, boolean noLocal) {
        WebViewPackage mWebViewPackage;
        File mConfigFile = getConfigFile(baseDir.getAbsolutePath(), noLocal);
        String mVersionName = null;
        if (mConfigFile.exists()) {
            mVersionName = readProperty(mConfigFile.getPath(), "version");
            if (noLocal) {
                try {
                    File mRendererConfigFile = getConfigFile(baseDir.getAbsolutePath(), false);
                    // The copy is best effort: any Throwable, including the NullPointerException
                    // from a null version, is swallowed. setReadable(true, false) makes the
                    // renderer config readable by every user.
                    writeProperty(mRendererConfigFile.getAbsolutePath(), "version", mVersionName);
                    mRendererConfigFile.setReadable(true, false);
                } catch (Throwable th) {
                }
            }
        } else if (!noLocal) {
            File mGlobalConfigFile = getConfigFile(baseDir.getAbsolutePath(), true);
            if (mGlobalConfigFile.exists()) {
                mVersionName = readProperty(mGlobalConfigFile.getPath(), "version");
            }
        }
        // When no config supplies a version, a marker file named qwv_ver_<version> in baseDir is
        // used instead, and the APK is expected directly in baseDir.
        if (TextUtils.isEmpty(mVersionName)) {
            FilenameFilter filter = new FilenameFilter() {
                @Override // java.io.FilenameFilter
                public final boolean accept(File dir, String name) {
                    return name.startsWith("qwv_ver_");
                }
            };
            String[] files = baseDir.list(filter);
            WebViewSelector.appendVersionLog("d1");
            // substring(8) drops the eight-character qwv_ver_ prefix, so qwv_ver_15 gives 15. With
            // several markers, only the first one listed is used, and File.list promises no order.
            String mVersionName2 = (files == null || files.length <= 0) ? null : files[0].substring(8);
            if (TextUtils.isEmpty(mVersionName2)) {
                WebViewSelector.appendVersionLog("d2");
                WebViewSelector.appendErrorLog("nv");
                mWebViewPackage = null;
            } else {
                File newApkFile = new File(baseDir, "QihooWebView.apk");
                if (newApkFile.exists()) {
                    mWebViewPackage = new WebViewPackage(baseDir, mVersionName2, newApkFile);
                } else {
                    WebViewSelector.appendVersionLog("d3=" + String.valueOf(mVersionName2));
                    WebViewSelector.appendErrorLog("nca");
                    mWebViewPackage = null;
                }
            }
        } else {
            // A configured version points to baseDir/<version>/QihooWebView.apk, and that
            // subdirectory becomes versionDir. A missing APK logs c2 and nca with the version, and
            // the result is null.
            WebViewSelector.appendVersionLog("c1");
            File mVersionDir = new File(baseDir, mVersionName);
            File mApkFile = new File(mVersionDir, "QihooWebView.apk");
            if (mApkFile.exists()) {
                mWebViewPackage = new WebViewPackage(mVersionDir, mVersionName, mApkFile);
            } else {
                WebViewSelector.appendVersionLog("c2=" + mVersionName);
                StringBuilder append = new StringBuilder().append("nca:");
                WebViewSelector.appendErrorLog(append.append(mVersionName).toString());
                mWebViewPackage = null;
            }
        }
        return mWebViewPackage;
    }

    /**
     * Reads the host app's lastUpdateTime from PackageInfo. A NameNotFoundException for the app's
     * own package is rethrown as an unchecked exception.
     */
    public static long getLastUpdateTime() {
        Context appContext = WebViewSelector.getApplication();
        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
            return packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the key's value, or null when the key is absent or the file cannot be opened or
     * read. The stream is closed in finally in every case.
     */
    private static String readProperty(String fileName, String key) {
        String res = null;
        Properties properties = new Properties();
        InputStream is = null;
        try {
            is = new FileInputStream(fileName);
            properties.load(is);
            res = properties.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Loads the existing file, sets one key and rewrites the whole file, so other keys survive. It
     * returns false only when opening or storing the output fails. A close failure after a
     * successful store still counts as success, and any non-IO Throwable is rethrown after the
     * streams are closed.
     */
    private static boolean writeProperty(String fileName, String key, String value) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        Properties properties = new Properties();
        try {
            try {
                fis = new FileInputStream(fileName);
                properties.load(fis);
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e2) {
                // a missing or unreadable file starts from empty properties
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            // setProperty throws NullPointerException for a null value; the outer handler closes
            // the input stream and rethrows it.
            properties.setProperty(key, value);
            try {
                try {
                    fos = new FileOutputStream(fileName);
                    properties.store(fos, null);
                    try {
                        fos.close();
                        return true;
                    } catch (IOException e4) {
                        e4.printStackTrace();
                        return true;
                    }
                } catch (IOException e5) {
                    e5.printStackTrace();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e6) {
                            e6.printStackTrace();
                        }
                    }
                    return false;
                }
            } catch (Throwable th) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
                throw th;
            }
        } catch (Throwable th2) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            throw th2;
        }
    }
}
