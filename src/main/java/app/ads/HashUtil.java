package app.ads;

import java.security.MessageDigest;

public final class HashUtil {

    public static String hashString(String m1) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(m1.getBytes());
            byte[] digest = messageDigest.digest();
            String hexEncoded = HexEncoder.encode(digest);
            return hexEncoded;
        } catch (Exception e) {

        }

        return null;
    }


}
