package com.qihoo.ak.http;

import android.text.TextUtils;

import com.qihoo.ak.constants.NetworkTimeouts;
import com.qihoo.ak.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 一次 http 请求：有请求体时 POST，否则 GET；2xx 交给 {@link #onResponse}，其余状态码与异常交给回调
 */
public abstract class HttpRequestTask implements Runnable {
    protected HttpRequestParams params;
    protected HttpCallback callback;

    public HttpRequestTask(HttpRequestParams params) {
        this.params = params;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public HttpURLConnection createConnection() throws IOException {
        return (HttpURLConnection) new URL(params.getUrl()).openConnection();
    }

    public HttpURLConnection configureConnection(HttpURLConnection conn) throws IOException {
        conn.setConnectTimeout(NetworkTimeouts.callTimeout);
        conn.setReadTimeout(NetworkTimeouts.writeTimeout);
        conn.setUseCaches(false);
        if (!TextUtils.isEmpty(params.getAppId())) {
            conn.setRequestProperty("appid", params.getAppId());
        }
        byte[] body = params.getBody();
        if (body != null && body.length > 0) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
        }
        return conn;
    }

    /**
     * 读取应答体并回调成功，返回读到的数据
     */
    public byte[] onResponse(HttpURLConnection conn, int code) throws IOException {
        InputStream in = null;
        try {
            in = openInputStream(conn);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            byte[] data = out.toByteArray();
            if (callback != null) {
                callback.onSuccess(data);
            }
            return data;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public InputStream openInputStream(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            return new GZIPInputStream(in);
        }
        return in;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = configureConnection(createConnection());
            if (conn.getDoOutput()) {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(params.getBody());
                    out.flush();
                } finally {
                    IoUtils.closeQuietly(out);
                }
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                onResponse(conn, code);
            } else if (callback != null) {
                callback.onHttpError(code);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure(e, e.toString());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
