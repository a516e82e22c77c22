/*
 * Callback through which an ad view reports events to its host as an integer action code plus an
 * optional Bundle. The companion groups the codes by range: 1 and 2 for click and close, 0x1xx for
 * video playback, 0x2xx for reward video and 0x3xx for splash.
 */
package com.qihoo.browser.plugin.adsdk.messenger.api

import android.os.Bundle

import com.qihoo.messenger.annotation.Keep

@Keep
interface OnViewActionListener {

    /**
     * Returns Any? so the listener can hand a value back to the reporting side; callers may leave
     * extra out, and then it is null.
     */
    fun onAction(type: Int, extra: Bundle? = null): Any?

    companion object {

        const val ACTION_CLICK = 1
        const val ACTION_CLOSE = 2

        const val ACTION_VIDEO_LOAD = 0x101
        const val ACTION_VIDEO_ERROR = 0x102
        const val ACTION_VIDEO_START = 0x103
        const val ACTION_VIDEO_PAUSED = 0x104
        const val ACTION_VIDEO_CONTINUE = 0x105
        const val ACTION_VIDEO_COMPLETED = 0x106

        // The splash range 0x3xx is declared before the reward range 0x2xx, so declaration order
        // does not follow numeric order.
        const val ACTION_SPLASH_SHOW = 0x301
        const val ACTION_SPLASH_DISMISS = 0x302
        const val ACTION_SPLASH_SHOW_LINK = 0x303
        const val ACTION_SPLASH_REMOVE_COVER = 0x304
        const val ACTION_SPLASH_ROOTVIEW_SHOW = 0x305

        const val ACTION_REWARD_VIDEO_SHOW = 0x201
        const val ACTION_REWARD_VIDEO_CLICK = 0x202
        const val ACTION_REWARD_VIDEO_CLOSE = 0x203
        const val ACTION_REWARD_VIDEO_VERIFY = 0x204
        const val ACTION_REWARD_VIDEO_SKIP = 0x205
        const val ACTION_REWARD_VIDEO_ERROR = 0x206
        const val ACTION_REWARD_VIDEO_COMPLETED = 0x207
    }
}
