package com.ak.torch.base.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class AkFileUtils {

    private AkFileUtils() {
    }

    /**
     * @return 文件内容，文件不存在时为 ""
     */
    public static String readStringFromFile(File file) throws IOException {
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            AkRecyleUtils.close(in);
        }
    }

    public static void writeStringToFile(File file, String content) throws IOException {
        writeStringToFile(file, content, false);
    }

    public static void writeStringToFile(File file, String content, boolean append) throws IOException {
        createFileIfNecessary(file);
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } finally {
            AkRecyleUtils.close(out);
        }
    }

    /**
     * 删除文件或目录
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 文件不存在时连同上级目录一起创建
     */
    public static void createFileIfNecessary(File file) throws IOException {
        if (file.exists()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("mkdirs failed: " + parent);
        }
        if (!file.createNewFile() && !file.exists()) {
            throw new IOException("create failed: " + file);
        }
    }
}
