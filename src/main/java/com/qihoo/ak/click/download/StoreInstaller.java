/*
 * Tries to hand an APK to an installed app store, which installs it through the store's content
 * provider. The store is skipped on devices matched by DeviceUtils.isHuaweiOrHonor with SDK above
 * 27, or when the store package is absent. Otherwise the code probes the provider, starts one of
 * the store's activities and sends an install request. A false result tells the caller to fall
 * back to the system installer.
 */
package com.qihoo.ak.click.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.DeviceUtils;
import com.qihoo.ak.utils.PackageHelper;

import java.io.File;

import org.json.JSONObject;

public final class StoreInstaller {
    public static boolean installViaStore(File file) {
        // SDK_INT above 27 means API level 28 and later.
        if (DeviceUtils.isHuaweiOrHonor() && Build.VERSION.SDK_INT > 27) {
            Logger2.w("dont use storeApi");
            return false;
        } else if (!PackageHelper.isPackageInstalled("com.qihoo.appstore")) {
            return false;
        } else {
            // The probe calls method_download with empty arguments. Any exception or a null bundle
            // counts as not ready.
            if (!isStoreProviderReady()) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName("com.qihoo.appstore", "com.qihoo.appstore.keepalive.StartActivityForUI");
            // The activity is started before the install call, and whether it starts does not
            // affect the result.
            PackageHelper.startActivitySafely(intent);
            return requestStoreInstall(file);
        }
    }

    private static boolean isStoreProviderReady() {
        Bundle bundle;
        try {
            bundle = AppContext.getContext().getContentResolver().call(Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities"), "method_download", "", new Bundle());
        } catch (Throwable th) {
            Logger2.e2(th);
            bundle = null;
        }
        return bundle != null;
    }

    /**
     * Sends the APK path, the package name and version code read from the archive, and installType
     * 1, as a JSON string under the data key. Success means the provider returned a non-null
     * bundle, not that installation finished.
     */
    private static boolean requestStoreInstall(File file) {
        Bundle bundle;
        try {
            JSONObject jSONObject = new JSONObject();
            String path = file.getPath();
            jSONObject.put("apkFile", path);
            jSONObject.put("packageName", PackageHelper.getArchivePackageName(path));
            // The version code is sent as a string, while installType stays a number.
            jSONObject.put("versionCode", String.valueOf(PackageHelper.getArchiveVersionCode(path)));
            jSONObject.put("installType", 1);
            String str = jSONObject.toString();
            Bundle extras = new Bundle();
            extras.putString("data", str);
            bundle = AppContext.getContext().getContentResolver().call(Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities"), "method_download", "install", extras);
        } catch (Throwable th) {
            Logger2.e2(th);
            bundle = null;
        }
        return bundle != null;
    }
}
