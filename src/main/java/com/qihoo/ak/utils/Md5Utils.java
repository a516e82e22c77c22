/*
 * Computes MD5 digests of strings and files and turns them into 32 lowercase hex characters
 * through toHex.
 */
package com.qihoo.ak.utils;

import android.text.TextUtils;

import com.qihoo.ak.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    private static final char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5Hex(String str) {
        // Null or empty input returns an empty string without hashing, and encoding or digest
        // errors also return empty.
        if(TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            return toHex(messageDigest.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger2.devError(e);// Should never happen unless the VM is very very broken.
            return "";
        }
    }

    private static String toHex(byte[] ba) {
        // Each byte becomes two hex digits, high nibble first. Masking keeps negative bytes in
        // range, so -1 (0xff) becomes ff and 0x3c becomes 3c.
        StringBuilder sb = new StringBuilder(ba.length << 1);
        for (byte b : ba) {
            sb.append(hexDigits[(b & 0xf0) >>> 4]);
            sb.append(hexDigits[b & 0xf]);
        }
        return sb.toString();
    }

    public static String md5File(File file)
            throws IOException, NoSuchAlgorithmException {
        FileInputStream fis = new FileInputStream(file);
        MessageDigest md = MessageDigest.getInstance("MD5");
        // The digest stream updates the MD5 on every read, so the loop only has to drain the file
        // in 256 KiB chunks until read reports end of stream.
        DigestInputStream dis = new DigestInputStream(fis, md);
        byte[] buffer = new byte[256 * 1024];
        while (dis.read(buffer) > 0)
            ;
        md = dis.getMessageDigest();
        dis.close();
        fis.close();
        return toHex(md.digest());
    }
}
