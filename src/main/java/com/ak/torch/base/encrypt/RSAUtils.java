/*
 * Loads an RSA public key from Base64 X.509 data and encrypts input of any length with it under
 * PKCS#1 v1.5 padding. The input is split into cipher-sized chunks, each encrypted separately, and
 * the ciphertexts are placed back to back in one output array.
 */
package com.ak.torch.base.encrypt;

import android.util.Base64;

import com.ak.torch.base.log.AkLogUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * RSA
 *
 */
public class RSAUtils {


    /**
     * @param s Base64 编码的公钥
     * @return 公钥对象
     */
    public static RSAPublicKey loadPublicKey(String s) {
        // Decoding runs outside the try, so malformed Base64 throws IllegalArgumentException,
        // while key parsing failures are only logged and give null.
        byte[] publicKeyBytes = Base64.decode(s, Base64.DEFAULT);

        try {
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
        } catch (Throwable e) {
            AkLogUtils.dev(e);
        }
        return null;
    }


    /**
     * @param publicKey 加密所需要的公钥对象
     * @param content   原始内容
     * @return 加密过后的内容
     */
    public static byte[] encryptWithPublicKey(RSAPublicKey publicKey, byte[] content) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {

        if (publicKey == null)
            throw new NullPointerException("encrypt PublicKey is null!");

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int blockSize = cipher.getBlockSize();
        int outputSize = cipher.getOutputSize(content.length);
        int leavedSize = content.length % blockSize;
        int offset = 0;

        // Example: with a block size of 100, 250 bytes give 2 full blocks plus a remainder of 50,
        // so 3 blocks; empty input gives 0 blocks and an empty result.
        int blocksSize = leavedSize != 0 ? content.length / blockSize + 1 : content.length / blockSize;

        byte[] RSADecrypt = new byte[outputSize * blocksSize];

        // 按块分段加密
        int i = 0;
        while (content.length - offset > 0) {
            // Chunk i is read from offset i * blockSize and its ciphertext written at i *
            // outputSize; in the example chunks start at 0, 100 and 200, and the last is 50 bytes
            // long.
            if (content.length - offset > blockSize)
                cipher.doFinal(content, offset, blockSize, RSADecrypt, i * outputSize);
            else
                cipher.doFinal(content, offset, content.length - offset, RSADecrypt, i * outputSize);

            i++;
            offset = i * blockSize;
        }

        return RSADecrypt;
    }
}
