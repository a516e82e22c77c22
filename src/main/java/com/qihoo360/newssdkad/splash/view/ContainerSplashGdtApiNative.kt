/*
 * Renders a native-styled splash. onBindTemplate inflates the shared splash layout, inflates the
 * native layout into the splice container, and keeps its SplashNativeView. onTemplateSet fills
 * that view from the model, starts the countdown, sets up the skip view and ad icon, and wires the
 * click text to report the goto event and forward the recorded touch points. The lateinit views
 * and mContentView are set in onBindTemplate and read later, so binding must happen first.
 */
package com.qihoo360.newssdkad.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.R
import app.ads.AdTemplateBase
import app.ads.AdThemeManager
import app.ads.BaseAdModel
import app.ads.GdtApiSplashModel

/**
 * 广点通 api 开屏广告
 */
@SuppressLint("ViewConstructor")
class ContainerSplashGdtApiNative : BaseContainerSplash {

    private lateinit var nativeView: SplashNativeView
    private lateinit var nativeContainer: ViewGroup
    private lateinit var splashBottom: View

    constructor(context: Context, adTemplateBase: AdTemplateBase): super(context, adTemplateBase) {

    }

    override fun onBindTemplate(adTemplate: AdTemplateBase?) {
        inflate(context, R.layout.adsdk_splash_layout, this)
        mContentView = findViewById(R.id.splash_container)
        findViewById<View>(R.id.splash_rel)!!.visibility = View.VISIBLE
        // 广告容器
        nativeContainer = findViewById<View>(R.id.splash_splice_container) as ViewGroup
        nativeContainer.visibility = View.VISIBLE

        // 广点通 api 样式
        nativeView = LayoutInflater.from(context).inflate(R.layout.adsdk_splash_ad_native_layout, nativeContainer).findViewById<View>(R.id.splash_native_view) as SplashNativeView

        splashBottom = findViewById<View>(R.id.splash_bottom)!!
        splashBottom.visibility = View.VISIBLE

        rootView.isClickable = true
    }

    override fun onTemplateSet(template: AdTemplateBase) {
        splashType = KEY_SPLASH_NATIVE
        // The template is cast to GdtApiSplashModel, so any other model type throws here.
        nativeView.updateView(template as GdtApiSplashModel)
        // 时间转成 ms
        curSplashTime = (template as BaseAdModel).getSplashDuration(0) * 1000
        startCountdown()
        initSkipView()
        updateAdIcon(AdThemeManager.isThemeOverride())
        findViewById<TextView>(R.id.ad_splash_native_click_tv)?.setOnClickListener {
            reportEvent(dottingEventIdGoto)
            // The click is reported first, and then the touch-down and touch-up points are
            // forwarded to the model.
            template.onTouchPosition(this@ContainerSplashGdtApiNative, touchDownPoint, touchUpPoint)
        }
    }

    override fun onThemeChanged(themeOverride: Boolean) {
        updateAdIcon(themeOverride)
    }

    /**
     * This also shows the ad type label before returning the icon. Both calls do nothing or return
     * null if mContentView was never set.
     */
    override fun getAdIcon(): ImageView? {
        mContentView?.findViewById<View>(R.id.splash_ad_type)?.visibility = View.VISIBLE
        return mContentView?.findViewById(R.id.splash_ad_icon)
    }
}
