/*
 * AES helpers in CBC mode with no cipher padding: createRandomKey makes a key, encrypt zero-fills
 * the plaintext to a block multiple before encrypting, and decrypt reverses it. Callers must give
 * both calls the same key and IV string, and the IV's bytes must form exactly one block.
 */
package com.ak.torch.base.encrypt;

import com.ak.torch.base.log.AkLogUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public final class AESUtils {

    public static byte[] createRandomKey() {
        // Starts as an empty array, so an empty key rather than null is returned if no AES
        // generator exists; otherwise 128 bits give a 16-byte key.
        byte[] rawKey = new byte[0];
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128);
            SecretKey key = kgen.generateKey();
            rawKey = key.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            AkLogUtils.dev(e);
        }
        return rawKey;
    }


    public static byte[] encrypt(String iv, byte[] key, byte[] clear) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (key == null || key.length == 0)
            throw new NullPointerException("encrypt key is null!");

        byte[] finalData;

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        int blockSize = cipher.getBlockSize();
        int plen = clear.length;
        int totalBytes;

        // NoPadding 模式下补零到块大小的整数倍
        if (plen % blockSize != 0)
            totalBytes = plen + (blockSize - (plen % blockSize));
        else
            totalBytes = plen;


        // Example: 20 bytes with a 16-byte block leave 4, so 12 zero bytes pad the input to 32;
        // the new array is zero-filled, and an exact multiple gets no padding.
        byte[] plainText = new byte[totalBytes];

        System.arraycopy(clear, 0, plainText, 0, clear.length);

        Key keySpec = new SecretKeySpec(key, "AES");
        // getBytes uses the platform default charset; the resulting IV must be one block long or
        // init throws InvalidAlgorithmParameterException.
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        finalData = cipher.doFinal(plainText);
        return finalData;
    }

    public static byte[] decrypt(String iv, byte[] key, byte[] encrypted) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // A missing key or missing data yields an empty array instead of an exception, unlike
        // encrypt; the output keeps encrypt's trailing zero bytes, which callers must trim
        // themselves.
        if (key == null || key.length == 0 || encrypted == null)
            return new byte[0];

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        Key keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] finalData = cipher.doFinal(encrypted);
        return finalData;

    }
}
