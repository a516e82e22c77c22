/*
 * Lists request-type strings used to ask for items such as plugin and version info, view proxies,
 * splash, interaction and reward-video flags, ad and video cover config. Each value equals its
 * field name, and a private constructor leaves INSTANCE as the only object.
 */
package com.qihoo.browser.plugin.adsdk.messenger.data;

public final class FetchType {

    public static final FetchType INSTANCE = new FetchType();

    private FetchType() { }

    public static final String TYPE_PLUGIN_INFO = "TYPE_PLUGIN_INFO";

    public static final String TYPE_AD_VIEW_PROXY = "TYPE_AD_VIEW_PROXY";

    public static final String TYPE_BANNER_VIEW_PROXY = "TYPE_BANNER_VIEW_PROXY";

    public static final String TYPE_SPLASH_VIEW_PROXY = "TYPE_SPLASH_VIEW_PROXY";

    public static final String TYPE_IS_SPLASH_RADICAL = "TYPE_IS_SPLASH_RADICAL";

    public static final String TYPE_IS_SHOW_INTERACTION = "TYPE_IS_SHOW_INTERACTION";

    public static final String TYPE_IS_SHOW_REWARD_VIDEO = "TYPE_IS_SHOW_REWARD_VIDEO";

    public static final String TYPE_VIDEO_COVER_CONFIG = "TYPE_VIDEO_COVER_CONFIG";

    public static final String TYPE_VIEW_TYPE_COUNT = "TYPE_VIEW_TYPE_COUNT";

    public static final String TYPE_AD_CONFIG = "TYPE_AD_CONFIG";

    public static final String TYPE_IS_SHOW_SPLASH = "TYPE_IS_SHOW_SPLASH";

    public static final String TYPE_VERSION_INFO = "TYPE_VERSION_INFO";

    public static final String TYPE_TAKE_AD_APP_INFO = "TYPE_TAKE_AD_APP_INFO";

    public static final String TYPE_SUGGESTION_APP = "TYPE_SUGGESTION_APP";

    /**
     * This value and TYPE_NO_IMAGE_MODE also appear in NotifyType with identical text, so a string
     * alone does not show which set it came from.
     */
    public static final String TYPE_NEED_MOBILE_NET_CONFIRM = "TYPE_NEED_MOBILE_NET_CONFIRM";

    public static final String TYPE_SPLASH_RADICAL_WAIT_TIME = "TYPE_SPLASH_RADICAL_WAIT_TIME";

    public static final String TYPE_NO_IMAGE_MODE = "TYPE_NO_IMAGE_MODE";
}
