package com.ak.torch.base.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class AkGZipUtil {

    private AkGZipUtil() {
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            AkRecyleUtils.close(gzip);
        }
        return out.toByteArray();
    }
}
