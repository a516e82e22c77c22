/*
 * Base container for splash ads that runs a once-per-second countdown, shows a skip button and
 * closes the ad through the template. initSkipView builds the button and shows the remaining
 * seconds, then startCountdown ticks a shared millisecond counter down until it closes with reason
 * "auto". Tapping skip stops the handler first, so only one close path fires. Subclasses cannot
 * override renderContent or onVisibilityChanged2, which are empty here.
 */
package com.qihoo360.newssdkad.splash.view

import app.ads.AdDottingUtil
import app.ads.R
import app.ads.AdTemplateBase
import app.ads.AdContainerView
import app.ads.BaseAdModel
import app.ads.ScreenUtils
import app.ads.ShapeDrawables
import app.ads.SplashConfig

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

abstract class BaseContainerSplash(context: Context,
                                   adTemplateBase: AdTemplateBase)
    : AdContainerView(context, adTemplateBase) {

    @JvmField
    val keySplashShowtimes = "splash_showtimes"

    @JvmField
    val dottingEventIdGoto = "splash_click_goto"

    val DOTTING_EVENT_ID_IGNORE = "splash_click_ignore"
    protected val DOTTING_EVENT_ID_GOTO_FROM_WEATHER = "splash_click_goto_from_weather"

    protected val KEY_SPLASH_LINKAGE = "splash_linkage"
    protected val KEY_SPLASH_VIDEO = "splash_video"
    protected val KEY_SPLASH_SPLICE = "splash_splice"
    protected val KEY_SPLASH_NATIVE = "splash_native"
    protected val KEY_SPLASH_OPPO = "splash_oppo"
    protected val KEY_SPLASH_HUAWEI = "splash_huawei"
    protected val KEY_SPLASH_GDT = "splash_gdt"
    protected val KEY_SPLASH_BAIDU = "splash_baidu"
    protected val KEY_SPLASH_SOURCE = "splash_source"
    protected val KEY_HOME_KEY_CHANCE = "home_key_chance"

    /**
     * Remaining display time in milliseconds; the countdown only shows and compares whole seconds.
     */
    protected var curSplashTime: Int = 0
    private var countdown: TextView? = null
    /**
     * 0 places a stroked button at the top right; any other value places a solid button at the
     * bottom right.
     */
    protected var skipType: Int = 0

    protected var splashType: String? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view, and every
     * tick runs on that thread.
     */
    private var mHandler: Handler = Handler()

    // Ticks once per second until the countdown runs out, then closes the splash automatically
    private val mRunnable = object : Runnable {
        override fun run() {
            // Example: starting from 3500 shows 3, then 2, then 1 and posts again; at 500,
            // 500/1000 is 0, so the next run closes instead of ticking.
            if (curSplashTime / 1000 > 0) {
                updateSkipText()
                curSplashTime -= 1000
                mHandler.postDelayed(this, 1000L)
            } else {
                (template as BaseAdModel).closeWithReasons(listOf("auto"))
            }
        }
    }

    /**
     * Each call starts its own self-reposting chain, so call it once per splash, otherwise the
     * counter drops twice per second.
     */
    fun startCountdown() {
        mHandler.post(mRunnable)
    }

    fun stopCountdown() {
        // Clears every pending message on this handler, which only mRunnable uses, so the
        // automatic close can no longer fire.
        mHandler.removeCallbacksAndMessages(null)
    }

    protected fun initSkipView() {
        val listener = View.OnClickListener {
            // Stops the countdown before closing so the runnable cannot also close with "auto".
            stopCountdown()
            reportEvent(DOTTING_EVENT_ID_IGNORE)
            (template as BaseAdModel).closeWithReasons(listOf("skip"))
        }
        // Falls back to 0 when adData, ext or the skip type is missing.
        skipType = template.adData?.ext?.splashSkipType ?: 0

        // If the template disables the skip style, the top-right variant is used whatever the ad
        // data says.
        if (!(template as BaseAdModel).isSkipStyleEnabled()) {
            skipType = 0
        }
        if (skipType == 0) {
            countdown = TextView(context).apply {
                val params = FrameLayout.LayoutParams(
                        ScreenUtils.dp2px(context, 62f), ScreenUtils.dp2px(context, 28f))
                params.gravity = Gravity.END or Gravity.TOP
                params.topMargin = (ScreenUtils.getDensity(context) * 32).toInt()
                params.rightMargin = (ScreenUtils.getDensity(context) * 20).toInt()
                layoutParams = params

                background = ShapeDrawables.createStrokedRoundRectFill(context,
                        context.resources.getColor(R.color.common_99000000),
                        ScreenUtils.dp2px(context, 14.0f).toFloat(),
                        context.resources.getColor(R.color.common_ffffff),
                        ScreenUtils.dp2px(context, 1.0f))
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                mContentView?.addView(this)
                setOnClickListener(listener)

            }
        } else {
            countdown = TextView(context).apply {
                val params = FrameLayout.LayoutParams(
                        ScreenUtils.dp2px(context, 62f), ScreenUtils.dp2px(context, 28f))
                params.gravity = Gravity.END or Gravity.BOTTOM
                params.rightMargin = (ScreenUtils.getDensity(context) * 20).toInt()
                params.bottomMargin = (ScreenUtils.getDensity(context) * 36).toInt()
                layoutParams = params

                background = ShapeDrawables.createSolidRoundRect(context,
                        R.color.common_99000000, ScreenUtils.dp2px(context, 14f).toFloat())
                gravity = Gravity.CENTER
                setTextColor(context.resources.getColor(R.color.common_ffffff))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setOnClickListener(listener)
                mContentView?.addView(this)

            }
            // Only in the bottom variant, the ad-type label gets a 24dp right margin; the safe
            // cast leaves the label unchanged if its params carry no margins.
            mContentView?.findViewById<View>(R.id.splash_ad_type)?.apply {
                val layout = layoutParams as? ViewGroup.MarginLayoutParams
                layout?.rightMargin = ScreenUtils.dp2px(context, 24f)
            }
        }
        // Shows the starting seconds at once, before the first tick runs.
        updateSkipText()
    }

    private fun updateSkipText() {
        countdown?.apply {
            // Integer division truncates, so 2999 ms displays as 2.
            setText("关闭 ${curSplashTime / 1000}", TextView.BufferType.SPANNABLE)
        }
    }

    fun reportEvent(eventId: String) {
        // Always records the source name, adds splashType as its own key set to "true" when it is
        // set, and adds start_type only when a start pattern exists.
        val eventParam = HashMap<String, String>()
        eventParam[KEY_SPLASH_SOURCE] = template.srcName
        splashType?.apply {
            eventParam[this] = "true"
        }
        SplashConfig.getStartPattern()?.apply {
            eventParam["start_type"] = text
        }

        AdDottingUtil.reportEvent(eventId, eventParam)
    }

    protected fun notifyAction(reason: String? = null) {
        // Stopping first keeps a pending tick from issuing a second close.
        stopCountdown()
        (template as BaseAdModel).closeWithReasons(listOf(reason))
    }

    protected var mContentView: FrameLayout? = null
    /**
     * Created on first lookup. A miss is stored as null, and since null reads as absent, a missing
     * id is searched again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    open fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun getSplashClickView(): View {
        // Returns the download area only when the click type is 0 and that area is visible; in
        // every other case, including missing ext, the whole container is the click target. With
        // click type 0 the layout must contain download_ad_rel as a RelativeLayout.
        return template?.adData?.ext?.let { ext ->
            if (ext.splashClickType == 0) {
                val rel = findViewCached(R.id.download_ad_rel)
                if ((rel as RelativeLayout).visibility == View.VISIBLE) {
                    rel
                } else {
                    this
                }
            } else {
                this
            }
        } ?: this
    }

    /**
     * Final and empty, so splash subclasses render nothing through this hook.
     */
    final override fun renderContent() {}

    companion object {
        /** 开屏没有可展示的内容：停止倒计时并结束开屏。 */
        @JvmStatic
        fun skipSplash(splash: BaseContainerSplash) {
            // With no reason given, closeWithReasons receives a one-element list holding null.
            splash.notifyAction()
        }
    }

    /**
     * Final and empty, so visibility changes do not pause or restart the countdown.
     */
    final override fun onVisibilityChanged2(isVisible: Boolean) {

    }
}
