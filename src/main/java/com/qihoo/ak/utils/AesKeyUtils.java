/*
 * Creates a fresh random 128-bit AES key with the JCA KeyGenerator and returns its raw encoded
 * bytes, which is 16 bytes for 128 bits.
 */
package com.qihoo.ak.utils;

import com.qihoo.ak.log.Logger2;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

public final class AesKeyUtils {
    public static byte[] generateAesKey() {
        // On failure the result is an empty array, not null, and the missing-algorithm error is
        // only logged.
        byte[] aesKey = new byte[0];
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            Key key = keyGenerator.generateKey();
            aesKey = key.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            Logger2.devError(e);
        }
        return aesKey;
    }
}
