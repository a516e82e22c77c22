package com.qihoo.ak.track;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组上报地址（空地址不计）
 */
public final class TrackUrls {
    final List<String> urls = new ArrayList<>();

    private TrackUrls() {
    }

    public static TrackUrls of(List<String> urls) {
        TrackUrls trackUrls = new TrackUrls();
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    trackUrls.urls.add(url);
                }
            }
        }
        return trackUrls;
    }
}
