/*
 * Contract for driving an ad view with string commands. fetch queries the view and notify tells it
 * to act; events come back through the listener passed to setOnActionListener. Because the caller
 * picks R, nothing here checks the result type, so each caller must ask for the type that the
 * command actually returns.
 */
package com.qihoo.browser.plugin.adsdk.messenger.proxy

import com.qihoo.browser.plugin.adsdk.messenger.api.OnViewActionListener
import com.qihoo.messenger.annotation.Keep

@Keep
interface AdViewProxy {

    /**
     * Registers the single callback that receives OnViewActionListener action codes from this
     * view.
     */
    fun setOnActionListener(l: OnViewActionListener)

    /**
     * Both param and the result are untyped, so the shape of param depends on which FETCH_ key is
     * sent.
     */
    fun <R> fetch(command: String, param: Any? = null): R

    @Throws(Throwable::class)
    fun <R> notify(command: String, param: Any? = null): R

    companion object {

        /**
         * These codes are separate from OnViewActionListener's actions. Values 1 and 2 equal
         * ACTION_CLICK and ACTION_CLOSE numerically, so an int on its own does not show which set
         * it belongs to.
         */
        const val ACTION_TYPE_ON_CHARGE_NORMAL = 0x01
        const val ACTION_TYPE_ON_CHARGE_IGNORE = 0x02
        const val ACTION_TYPE_ON_CHARGE_FINISH = 0x03

        /**
         * Every command constant's value is the same as its own name, so the strings are readable
         * wherever they are passed or logged.
         */
        const val FETCH_IS_VIDEO_TYPE = "FETCH_IS_VIDEO_TYPE"
        const val FETCH_IS_REWARD_TYPE = "FETCH_IS_REWARD_TYPE"
        const val FETCH_IS_APP_TYPE = "FETCH_IS_APP_TYPE"
        const val FETCH_IS_BIG_PIC_AD = "FETCH_IS_BIG_PIC_AD"
        const val FETCH_AD_DATA = "FETCH_AD_DATA"
        const val FETCH_SPLASH_LINK_VIEW = "FETCH_SPLASH_LINK_VIEW"
        const val FETCH_AD_VIEW = "FETCH_AD_VIEW"
        const val FETCH_AD_TITLE_VIEW = "FETCH_AD_TITLE_VIEW"


        /**
         * Keys passed to notify start with NOTIFY_, and keys passed to fetch start with FETCH_.
         */
        const val NOTIFY_SHOW_BANNER = "NOTIFY_SHOW_BANNER"
        const val NOTIFY_HIDE_BANNER = "NOTIFY_HIDE_BANNER"
        const val NOTIFY_LOAD_BANNER = "NOTIFY_LOAD_BANNER"
        const val NOTIFY_IMAGE_ENABLE_CHANGED = "NOTIFY_IMAGE_ENABLE_CHANGED"
        const val NOTIFY_THEME_CHANGED = "NOTIFY_THEME_CHANGED"

        const val NOTIFY_VIDEO_MUTE = "NOTIFY_VIDEO_MUTE"

        const val NOTIFY_PLAY_VIDEO = "NOTIFY_PLAY_VIDEO"
        const val NOTIFY_STOP_VIDEO = "NOTIFY_STOP_VIDEO"


        const val NOTIFY_SET_GRAVITY = "NOTIFY_SET_GRAVITY"

        const val NOTIFY_INIT_VIEW = "NOTIFY_INIT_VIEW"
        const val NOTIFY_UPDATE_VIEW = "NOTIFY_UPDATE_VIEW"
        const val NOTIFY_UPDATE_VIEW_FORCE = "NOTIFY_UPDATE_VIEW_FORCE"
        const val NOTIFY_REMOVE_VIEW = "NOTIFY_REMOVE_VIEW"

        const val NOTIFY_ON_FULL_SCREEN = "NOTIFY_ON_FULL_SCREEN"
        const val NOTIFY_ON_DESTROY = "NOTIFY_ON_DESTROY"

        const val NOTIFY_BIND_ACTIVITY = "NOTIFY_BIND_ACTIVITY"

        const val NOTIFY_HANDLE_CLICK_ON_CHARGE = "NOTIFY_HANDLE_CLICK_ON_CHARGE"

        const val NOTIFY_EXTERNAL_SCROLL = "NOTIFY_EXTERNAL_SCROLL"

        const val NOTIFY_ON_EXIT_FULL_SCREEN = "NOTIFY_ON_EXIT_FULL_SCREEN"
        const val NOTIFY_ON_DETACHED_FROM_WINDOW = "NOTIFY_ON_DETACHED_FROM_WINDOW"

        const val NOTIFY_SHOW_SPLASH = "NOTIFY_SHOW_SPLASH"
        const val NOTIFY_LOAD_SPLASH = "NOTIFY_LOAD_SPLASH"

        const val NOTIFY_SHOW_REWARD_VIDEO = "NOTIFY_SHOW_REWARD_VIDEO"
    }
}
