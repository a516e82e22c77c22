/*
 * Lists notification-type strings for events such as life cycle, cold start, news tab selection,
 * theme change, back press, focus, fold state, qid change, download start and cache clearing. Each
 * value equals its own field name, and a private constructor leaves INSTANCE as the only object.
 */
package com.qihoo.browser.plugin.adsdk.messenger.data;

public final class NotifyType {

    public static final NotifyType INSTANCE = new NotifyType();
    private NotifyType() { }

    public static final String TYPE_LIFE_CYCLE = "TYPE_LIFE_CYCLE";

    public static final String TYPE_COLD_START = "TYPE_COLD_START";

    public static final String TYPE_NEWS_TAB_SELECTED = "TYPE_NEWS_TAB_SELECTED";

    public static final String TYPE_THEME_CHANGED = "TYPE_THEME_CHANGED";

    /**
     * Identical to the FetchType string of the same name.
     */
    public static final String TYPE_NEED_MOBILE_NET_CONFIRM = "TYPE_NEED_MOBILE_NET_CONFIRM";

    public static final String TYPE_PROGRAM_AD = "TYPE_PROGRAM_AD";

    public static final String TYPE_BACK_PRESSED = "TYPE_BACK_PRESSED";

    public static final String TYPE_NO_IMAGE_MODE = "TYPE_NO_IMAGE_MODE";

    public static final String TYPE_FOCUS_CHANGED = "TYPE_FOCUS_CHANGED";

    public static final String TYPE_SUPPORT_HW_FOLD = "TYPE_SUPPORT_HW_FOLD";

    public static final String TYPE_HW_FOLD_CHANGED = "TYPE_HW_FOLD_CHANGED";

    public static final String TYPE_QID_CHANGED = "TYPE_QID_CHANGED";

    public static final String TYPE_START_DOWNLOAD = "TYPE_START_DOWNLOAD";

    public static final String TYPE_CLEAR_CACHE = "TYPE_CLEAR_CACHE";

}
