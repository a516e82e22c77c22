/*
 * Parses a Base64 X.509 RSA public key and encrypts bytes with PKCS#1 padding. Input longer than
 * one cipher block is split into pieces, and the encrypted blocks are concatenated. Parsing
 * returns null for key bytes that are not a valid RSA key, while encryption lets cipher exceptions
 * reach the caller.
 */
package com.qihoo.ak.utils;

import android.util.Base64;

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

import static com.qihoo.ak.log.Logger2.devError;

@SuppressWarnings("WeakerAccess")
public final class RsaUtils {

  public static RSAPublicKey parsePublicKey(String publicKey) {
    byte[] keyEncode = Base64.decode(publicKey, Base64.DEFAULT);
    try {
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyEncode);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    } catch (Throwable tr) {
      devError(tr);
    }
    return null;
  }

  public static byte[] encryptRsa(RSAPublicKey pubKey, byte[] data)
      throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
    if (pubKey == null) {
      throw new NullPointerException("encrypt PublicKey is null!");
    }
    byte[] resultData;
    Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    ci.init(Cipher.ENCRYPT_MODE, pubKey);
    // The block size is the input chunk length, and the output size for the whole input is used as
    // the size of each encrypted slot. With block 100 and size 256, 250 bytes make 2 full chunks
    // plus a remainder, so _left is 1 and the result is 768 bytes.
    int _block = ci.getBlockSize();
    int _size = ci.getOutputSize(data.length);
    int _left = data.length % _block != 0 ? 1 : 0;
    resultData = new byte[(data.length / _block + _left) * _size];

    int index = 0;
    // Each pass encrypts one chunk into its own slot. The last pass takes what remains, which is
    // bytes 200 to 249 in that example.
    while (data.length - _block * index > 0) {
      if (data.length - _block * index > _block) {
        ci.doFinal(data, _block * index, _block, resultData, index * _size);
      } else {
        ci.doFinal(data, index * _block, data.length - index * _block, resultData, index * _size);
      }
      index++;
    }

    return resultData;
  }
}
