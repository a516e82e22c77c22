/*
 * Collects Bundle extra keys, life-cycle codes and dotting key names, plus a helper that turns any
 * object into a scene id string.
 */
package com.qihoo.browser.plugin.adsdk.messenger.data;

public final class GopConst {

    public static final GopConst INSTANCE = new GopConst();

    private GopConst() { }

    public static final String EXTRA_LIFE_CYCLE_SCENE  = "extra_life_cycle_scene";

    /**
     * Returns obj's identity hash in decimal, so one instance keeps the same id for its lifetime
     * even if it overrides hashCode; null gives "0", and so does the catch branch. Distinct
     * objects can share an id, since identity hashes are not unique.
     */
    public static final String getLifeCycleScene(Object obj) {
        try {
            return String.valueOf(System.identityHashCode(obj));
        } catch (Exception err) {
            return "0";
        }
    }

    /**
     * Codes run 1 to 6 in the order create, start, resume, pause, stop, destroy; none of them is
     * 0.
     */
    public static final int LIFE_CYCLE_CREATE  = 1;
    public static final int LIFE_CYCLE_START   = 2;
    public static final int LIFE_CYCLE_RESUME  = 3;
    public static final int LIFE_CYCLE_PAUSE   = 4;
    public static final int LIFE_CYCLE_STOP    = 5;
    public static final int LIFE_CYCLE_DESTROY = 6;

    public static final String PLUGIN_CLEANER  = "cleaner";

    public static final String EXTRA_DOTTING   = "extra_dotting";
    public static final String EXTRA_AD_PARAM  = "extra_ad_param";
    public static final String EXTRA_REQUEST_PARAM = "extra_request_param";
    public static final String EXTRA_SCENE_ID  = "extra_scene_id";

    public static final String NEWS_CHARGE_ACTION_DOTTING       = "news_charge_action_dotting";
    public static final String NEWS_LIST_ACTION_DOTTING         = "news_list_action_dotting";
    public static final String NEWS_LIST_CHANNEL_DOTTING        = "news_list_channel_dotting";
    public static final String NEWS_LIST_POSITION_DOTTING       = "news_list_position_dotting";
    public static final String NEWS_LIST_REFRESH_COUNT_DOTTING  = "news_list_refresh_count_dotting";
    public static final String NEWS_LIST_SIGN_DOTTING           = "news_list_sign_dotting";

}
