package com.qihoo.ak.track;

import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.executor.pool.PrioritizedTask;
import com.qihoo.ak.log.Logger2;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次上报事件：在后台线程对每个上报地址发一次 GET
 */
public final class TrackEvent {
    private final int code;
    private TrackUrls urls;

    private TrackEvent(int code) {
        this.code = code;
    }

    public static TrackEvent create(int code) {
        return new TrackEvent(code);
    }

    public final TrackEvent withUrls(TrackUrls urls) {
        this.urls = urls;
        return this;
    }

    public final void send() {
        if (urls == null || urls.urls.isEmpty()) {
            Logger2.w("track " + code + ": no url");
            return;
        }
        for (String url : urls.urls) {
            TaskExecutor.execute(new SendTask(code, url));
        }
    }

    static final class SendTask extends PrioritizedTask<Object> {
        private final int code;
        private final String url;

        SendTask(int code, String url) {
            super("track", 1);
            this.code = code;
            this.url = url;
        }

        @Override
        public final Object call() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setInstanceFollowRedirects(true);
                int responseCode = conn.getResponseCode();
                Logger2.w("track " + code + ": " + responseCode + " " + url);
            } catch (Throwable e) {
                Logger2.w("track " + code + " failed: " + url + " " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }
    }
}
