/*
 * Reads the current process name from /proc/self/cmdline, returning null when the file cannot be
 * read or is empty.
 */
package app.ads;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

public final class ProcessCmdline {

    public static String getProcessName() {
        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            // 读取到 0
            int b;
            int i = 0;
            // Reading stops at the first zero byte, at end of stream (-1), or after 256 bytes.
            // Only the first argument is kept, and a longer name is cut at 256 bytes.
            while ((b = fis.read()) > 0 && i < buffer.length) {
                buffer[i++] = (byte) b;
            }
            if (i > 0) {
                result = new String(buffer, 0, i, "UTF-8");
            }
        } catch (Throwable e) {
            // ignore
        } finally {
            closeQuietly(fis);
        }
        return result;
    }

    /**
     * Errors from close() are only printed, so they never replace the result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
