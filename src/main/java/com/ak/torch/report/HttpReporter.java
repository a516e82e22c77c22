package com.ak.torch.report;

import com.ak.torch.base.net.AkBaseRequestProperty;
import com.ak.torch.base.net.AkHttpPost;

/**
 * 上报：把 json POST 到 url
 */
final class HttpReporter {

    private HttpReporter() {
    }

    static void report(String url, String json, String tag, ReportCallback callback) {
        AkBaseRequestProperty property = new AkBaseRequestProperty(url, json);
        property.setWorkName(tag);
        new AkHttpPost(property).setOnRequestListener(callback).start();
    }
}
