/*
 * Shows a full-screen, center-cropped image from the model's linkImgFile and reloads it on every
 * theme change. The whole container becomes a click target that reports the weather goto event and
 * forwards the touch points.
 */
package com.qihoo360.newssdkad.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import app.ads.AdTemplateBase
import app.ads.AdThemeManager
import app.ads.BaseAdModel
import app.ads.CacheRequestFactory
import app.ads.ImageRequest

/**
 * 联动开屏
 */
@SuppressLint("ViewConstructor")
class ContainerSplashLinkView: BaseContainerSplash {

    private lateinit var imageView: ImageView

    constructor(context: Context, adTemplateBase: AdTemplateBase): super(context, adTemplateBase) {

    }

    override fun onBindTemplate(adTemplate: AdTemplateBase?) {
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // A width and height of -1 mean MATCH_PARENT, so the image fills the container.
        addView(imageView, -1, -1)
    }

    override fun onTemplateSet(template: AdTemplateBase) {
        splashType = KEY_SPLASH_LINKAGE
        onThemeChanged(AdThemeManager.isThemeOverride())
        setOnClickListener {
            reportEvent(DOTTING_EVENT_ID_GOTO_FROM_WEATHER)
            template.onTouchPosition(this, touchDownPoint, touchUpPoint)
        }
    }

    override fun onThemeChanged(themeOverride: Boolean) {
        // This reads the base template, so it must not run before a template is set; onTemplateSet
        // calls it for the first load.
        CacheRequestFactory.createRequest(ImageRequest.UrlScheme.FileScheme.resolve((template as BaseAdModel).linkImgFile)).into(imageView)
    }

}
