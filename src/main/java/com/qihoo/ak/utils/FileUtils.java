/*
 * File helpers for downloads: creating files and directories, recursive deletion, MD5 verification
 * and moving a file. moveFile prepares the target's parent and clears the target, then tries a
 * rename. If that fails it copies the bytes through copyFileFallback, writeStream and prepareFile.
 * Failures are reported as false, except in createFileWithParents, which can throw IOException
 * from createNewFile, and verifyMd5, which throws when the file is missing or unreadable.
 */
package com.qihoo.ak.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

    public static boolean createFileWithParents(File file) throws IOException {
        if(file == null) {
            return false;
        }

        // The result of creating the parent is ignored here, because the return below checks the
        // parent directly. A file with no parent, such as a bare relative name, fails that check
        // and returns false.
        mkdirsIfAbsent(file.getParentFile());

        return (isDirectory(file.getParentFile())
                && (file.exists() && file.isFile() || file.createNewFile()));
    }

    public static boolean mkdirsIfAbsent(File dir) {
        // Returns true when dir is already a directory or mkdirs succeeds. A regular file at that
        // path makes mkdirs fail, so the result is false.
        return dir != null && (dir.exists() && dir.isDirectory() || dir.mkdirs());
    }

    public static boolean deleteRecursively(File file) {
        boolean flag = true;
        if(file != null) {
            // Children are deleted first because File.delete refuses a non-empty directory. The
            // non-short-circuit &= keeps deleting the remaining children after one fails, and a
            // path that does not exist reports false.
            if(file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for(File child : children) {
                        flag &= deleteRecursively(child);
                    }
                }
            }
            flag &= file.delete();
        }
        return flag;
    }

    public static boolean verifyMd5(File file, String md5ck)
            throws IOException, NoSuchAlgorithmException {
        if(isRegularFile(file)) {
            // An empty expected checksum skips verification and counts as a match; otherwise the
            // hex digests are compared ignoring case.
            if (!TextUtils.isEmpty(md5ck)) {
                String md5File = Md5Utils.md5File(file);
                return !TextUtils.isEmpty(md5File) && md5File.equalsIgnoreCase(md5ck);
            } else {
                return true;
            }
        } else {
            // A missing file or a directory is reported by an unchecked exception, not by
            // returning false.
            throw new RuntimeException("md5 file is not exist");
        }
    }

    private static boolean isRegularFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    private static boolean isDirectory(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean moveFile(File source, File target) {
        if(!isRegularFile(source)) {
            return false;
        }

        // target must be non-null; its parent directory is created when absent.
        if(!isDirectory(target.getParentFile()) && !mkdirsIfAbsent(target.getParentFile())) {
            return false;
        }

        // Anything already at target is removed first, with the result ignored, so the rename or
        // copy finds an empty path.
        deleteRecursively(target);

        // A rename counts only if target then exists as a regular file. Otherwise the bytes are
        // copied, and in that case source is left in place.
        return source.renameTo(target) && isRegularFile(target)
                || copyFileFallback(source, target);
    }

    private static boolean copyFileFallback(File source, File target) {
        if(!isRegularFile(source)) {
            return false;
        }

        // Refuses to overwrite an existing regular file at target.
        if(isRegularFile(target)) {
            return false;
        }

        boolean result;
        try {
            mkdirsIfAbsent(target.getParentFile());
            result = writeStream(target, new FileInputStream(source));   //target文件复制源自source文件
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }

        return result ? true : false;
    }

    private static boolean writeStream(File file, InputStream in) {
        if(file == null) {
            return false;
        }

        if(!prepareFile(file)) {
            return false;
        }

        BufferedOutputStream o = null;
        try {
            // Opening without append truncates whatever prepareFile left at the path. Bytes are
            // then copied in 1024-byte chunks until read returns -1.
            o = new BufferedOutputStream(new FileOutputStream(file, false)); //创建新的文件
            byte buffer[] = new byte[1024];
            int len = 0;
            while((len = in.read(buffer)) != -1) {
                o.write(buffer, 0 , len);
            }
            return true;
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams go to IoUtils.closeQuietly whether the copy succeeded or failed.
            IoUtils.closeQuietly(in, o);
        }
    }

    private static boolean prepareFile(File file) {
        if(file == null) {
            return false;
        }

        // An existing path is usable only if it is a regular file. Otherwise the parent is checked
        // or created and an empty file is created, with I/O errors turned into false.
        if(file.exists()) {
            return file.isFile();
        } else {
            File parent = file.getParentFile();
            boolean result = parent != null && (parent.exists() ? parent.isDirectory() : parent.mkdirs());
            if(!result) {
                return false;
            }

            try {
                return file.createNewFile();
            } catch(IOException e) {
                e.printStackTrace();

                return false;
            }
        }
    }
}
