/*
 * Wraps a request for transport: a caller-supplied symmetric key is RSA-encrypted with the
 * embedded public key and appended to the host as an skey query parameter, while the request
 * parameters are gzipped, AES-encrypted with that key and Base64-encoded. decrypt undoes only the
 * AES layer, so the caller must keep the same key that was used for the request.
 */
package com.ak.torch.base.util;

import android.util.Base64;

import com.ak.torch.base.encrypt.AESUtils;
import com.ak.torch.base.encrypt.RSAUtils;
import com.ak.torch.base.io.AkGZipUtil;
import com.ak.torch.base.net.AkBaseRequestProperty;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class CryptRule {

    private final static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJql9RDKI6l3SjNoaUE+kSSk3coPtctLovJXjzBehFicHbJgLqiT25HTl7HLJE6ZjcEOxlcDLhrGIuJwjRAGkJr++yc6Xc1VQxuJDKq1T6mr9ptUq2HnegffXLZLYi/mh1/1f+KR5deNVkMnji5apqs/PmWYav09HEkVPZCpmpqwIDAQAB";
    private final static String IV = "7876348472611109";

    //1.skey base64(publickey(aeskey))
    //2.param base64(aes(gzip(param)))
    public static AkBaseRequestProperty encrypt(AkBaseRequestProperty requestProperty, byte[] cryptKey) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        String host = requestProperty.getHost();
        host += "&skey=";
        RSAPublicKey publicKey = RSAUtils.loadPublicKey(PUBLIC_KEY);
        byte[] skey = RSAUtils.encryptWithPublicKey(publicKey, cryptKey);
        // URL-safe alphabet without line breaks, since the result goes into the URL; it is joined
        // with "&", so it extends any query already on the host.
        byte[] base64skey = Base64.encodeToString(skey, Base64.URL_SAFE | Base64.NO_WRAP).getBytes();
        host += new String(base64skey);
        requestProperty.setHost(host);

        byte[] param = AkGZipUtil.compress(requestProperty.getParam());
        param = AESUtils.encrypt(IV, cryptKey, param);

        // Standard Base64 alphabet here, without wrapping; the request object is changed in place
        // and also returned.
        requestProperty.setParam(Base64.encode(param, Base64.NO_WRAP));
        return requestProperty;
    }

    public static byte[] decrypt(byte[] cryptKey, byte[] responseBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Expects raw cipher bytes: no Base64 decoding or gunzip happens here.
        return AESUtils.decrypt(IV, cryptKey, responseBytes);
    }


}
