/*
 * Holds string keys for ad configuration entries such as root install, Wi-Fi video autoplay,
 * notification install prompts, auto open and history-download install settings; a private
 * constructor leaves INSTANCE as the only object.
 */
package com.qihoo.browser.plugin.adsdk.messenger.data;

public final class AdConfigConstant {

    public static final AdConfigConstant INSTANCE = new AdConfigConstant();
    private AdConfigConstant() { }

    public static final String ROOT_INSTALL = "root_install";
    public static final String AUTO_PLAY_VIDEO_UNDER_WIFI = "auto_play_video_under_wifi";
    public static final String PROMPT_NOTIFICATION_INSTALL = "prompt_notification_install";
    public static final String AUTO_OPEN = "auto_open";
    public static final String HISTORY_DOWNLOAD_INSTALL = "history_download_install";
    /**
     * The max-number and delay-time keys name settings only; their value types and units are not
     * fixed here.
     */
    public static final String HISTORY_DOWNLOAD_INSTALL_MAX_NUMBER = "history_download_install_max_number";
    public static final String HISTORY_DOWNLOAD_INSTALL_SUPPORT_SYTEM = "history_download_install_support_sytem";
    public static final String HISTORY_DOWNLOAD_INSTALL_DELAY_TIME = "history_download_install_delay_time";

}
