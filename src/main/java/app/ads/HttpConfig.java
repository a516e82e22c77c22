package app.ads;

import android.os.Build;
import android.text.TextUtils;

public final class HttpConfig {
    public static final int MAX_REQUESTS = 64;
    public static final long CONNECT_TIMEOUT = 10000L;
    public static final long READ_TIMEOUT = 15000L;

    private HttpConfig() {
    }

    public static String defaultUserAgent() {
        String ua = null;
        try {
            ua = SdkConfig.INSTANCE.getUserAgent();
        } catch (Throwable t) {
            Logger2.d("HttpConfig", "defaultUserAgent", t);
        }
        if (TextUtils.isEmpty(ua)) {
            ua = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return ua;
    }
}
