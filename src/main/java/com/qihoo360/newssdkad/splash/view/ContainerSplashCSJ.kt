/*
 * Hosts the splash view supplied by the ad model inside this container. onBindTemplate inflates
 * the shared splash layout and keeps its splice container, and onTemplateSet then moves the
 * model's view into that container. Binding must come first, because the lateinit container is
 * read in onTemplateSet.
 */
package com.qihoo360.newssdkad.splash.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.R
import app.ads.AdTemplateBase
import app.ads.CsjSplashModel

/**
 * 穿山甲开屏广告
 */
class ContainerSplashCSJ : BaseContainerSplash {

    var adTemplateBase: AdTemplateBase

    private lateinit var mSplashContainer: FrameLayout

    constructor(context: Context, adTemplateBase: AdTemplateBase): super(context, adTemplateBase) {
        this.adTemplateBase = adTemplateBase
    }

    override fun onBindTemplate(adTemplate: AdTemplateBase?) {
        inflate(context, R.layout.adsdk_splash_layout, this)
        findViewById<View>(R.id.splash_rel)!!.visibility = View.VISIBLE
        mSplashContainer = findViewById<View>(R.id.splash_splice_container) as FrameLayout
        mSplashContainer.visibility = View.VISIBLE
        findViewById<View>(R.id.splash_bottom)!!.visibility = View.VISIBLE
    }

    override fun onTemplateSet(template: AdTemplateBase) {
        try {
            // This reads the model passed to the constructor, not the parameter. A model of
            // another type throws ClassCastException, and the catch below swallows it.
            val view = (adTemplateBase as CsjSplashModel).splashAd.splashView
            if (view != null) {
                mSplashContainer.removeAllViews()
                // A View that still has a parent cannot be added to another ViewGroup, so it is
                // detached first.
                view.parent?.let {
                    (it as ViewGroup).removeView(view)
                }
                mSplashContainer.addView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onThemeChanged(themeOverride: Boolean) {}

}
