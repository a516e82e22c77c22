package app.ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import com.renvaro.fastprovider.FileUriFactory;

import java.io.File;

/**
 * 插件的 Application Context，另给出插件文件的 content Uri（交给第三方 SDK 安装 apk、分享文件时用）。
 */
public final class AppContextWrapper extends ContextWrapper {
    public AppContextWrapper(Context base) {
        super(base);
    }

    public Uri getUriForFile(File file) {
        return FileUriFactory.getInstance().getUriForFile(file);
    }
}
