/*
 * Encrypts raw bytes with AES in ECB mode using a caller-supplied key, and decrypts Base64 text in
 * CBC mode using a string key and IV. Both paths catch every exception and signal failure through
 * empty or null results instead of throwing.
 */
package app.ads;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private static String ecbTransform = "AES/ECB/PKCS7Padding";

    /**
     * The key must be a valid AES size (16, 24 or 32 bytes). PKCS padding turns even empty input
     * into one 16-byte block, so an empty returned array always means the operation failed.
     */
    public static byte[] encryptAes(byte[] plainBytes, byte[] keyBytes){
        try{
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance(ecbTransform);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(plainBytes);
        }catch (Exception e){
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Empty input gives "", Base64 text that decodes to no bytes gives null, and decode or
     * decryption failures give "". The plaintext is turned into a String with the platform default
     * charset.
     */
    public static String decryptBase64(String encryptedData, String AesKey, String AesIv){
        try {
            if (TextUtils.isEmpty(encryptedData)) {
                return "";
            }
            byte[] Bytes = Base64.decode(encryptedData, Base64.DEFAULT);
            if (Bytes == null || Bytes.length == 0) {
                return null;
            }
            byte[] result = decryptAesCbc(Bytes, AesKey, AesIv);
            if (result != null) {
                return new String(result);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The key and IV come from the strings' default-charset bytes, so the IV must encode to
     * exactly 16 bytes. The output buffer is sized for the worst case and then trimmed to the
     * count doFinal reports, which drops the padding bytes.
     */
    private static byte[] decryptAesCbc(byte[] encryptedData, String nAesKey,String nAesIv) {
        try {
            SecretKeySpec key = new SecretKeySpec(nAesKey.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(nAesIv.getBytes());
            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            c.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] outBytes = new byte[c.getOutputSize(encryptedData.length)];
            int length = c.doFinal(encryptedData, 0, encryptedData.length, outBytes, 0);
            byte [] result = new byte[length];
            System.arraycopy(outBytes, 0, result, 0, length);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
