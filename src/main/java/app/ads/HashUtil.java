/*
 * Hashes strings with MD5 or SHA-1, or a file's contents with MD5, and hex-encodes the digest with
 * HexEncoder. Any failure, including a null input or an unreadable file, returns null instead of
 * throwing.
 */
package app.ads;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class HashUtil {

    public static String hashString(String m1) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can give different
            // digests where that charset differs.
            messageDigest.update(m1.getBytes());
            byte[] digest = messageDigest.digest();
            String hexEncoded = HexEncoder.encode(digest);
            return hexEncoded;
        } catch (Exception e) {

        }

        return null;
    }

    public static String hashSecondary(String m1) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(m1.getBytes());
            return HexEncoder.encode(messageDigest.digest());
        } catch (Exception e) {

        }

        return null;
    }

    public static String hashFile(String path) {

        // try-with-resources closes the stream on both the normal and the exception path.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, which ends the loop; each pass feeds only the
            // bytes actually read.
            while ((read = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, read);
            }
            return HexEncoder.encode(messageDigest.digest());
        } catch (Exception e) {

        }

        return null;
    }
}
