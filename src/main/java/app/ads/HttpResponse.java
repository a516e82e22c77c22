package app.ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求的结果：resultCode 为 0 表示成功，body 为响应体。
 */
public final class HttpResponse {
    public int resultCode;
    public int httpCode;
    public String errorMessage;
    public String body;
    public byte[] bytes;
    public final Map<String, String> headers = new HashMap<>();

    public HttpResponse(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public String getBody() {
        return body;
    }

    /** Writes the response body to the file; null when there is no body or the write fails. */
    public File toFile(File file) {
        if (bytes == null || file == null) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            Logger2.e("HttpResponse", "toFile " + file, e);
            return null;
        }
    }
}
