/*
 * Defines two key names, request_time and play_time, for video cover configuration; INSTANCE is
 * the only object.
 */
package com.qihoo.browser.plugin.adsdk.messenger.data;

public final class VideoCoverConfigConstant {

    public static final VideoCoverConfigConstant INSTANCE = new VideoCoverConfigConstant();
    private VideoCoverConfigConstant() { }

    public static final String REQUEST_TIME = "request_time";
    public static final String PLAY_TIME = "play_time";
}
