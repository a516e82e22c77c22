package app.ads;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 找到名字以给定前缀开头的插件附带文件（如 combine-torch-adcore-*.apk）：先看插件 files 目录，
 * 再看 assets 根目录（找到时复制到 files 目录）。
 */
public final class FileLocator {
    private FileLocator() {
    }

    public static File locate(Context context, String prefix) {
        File dir = context.getFilesDir();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix)) {
                    return file;
                }
            }
        }
        try {
            AssetManager assets = context.getAssets();
            String[] names = assets.list("");
            if (names != null) {
                for (String name : names) {
                    if (name.startsWith(prefix)) {
                        File target = new File(dir, name);
                        try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) > 0) {
                                out.write(buffer, 0, read);
                            }
                        }
                        return target;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.e("FileLocator", "locate " + prefix, e);
        }
        return null;
    }
}
