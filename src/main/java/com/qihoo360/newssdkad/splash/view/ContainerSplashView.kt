/*
 * Shows a static or animated splash image from a local file. onBindTemplate keeps the image view
 * and bottom bar from the shared layout. onTemplateSet sets the type, countdown, skip view, tips
 * and click handling, then loads the image through onThemeChanged. Static images are fitted to the
 * screen by adjustBitmapScale, and a file that cannot be decoded skips the splash at once.
 * Binding, template handling and theme handling are final, so subclasses can only change the
 * template accessor and the ad icon lookup.
 */
package com.qihoo360.newssdkad.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ads.ActivityUtils
import app.ads.Logger2
import app.ads.R
import app.ads.AdTemplateBase
import app.ads.AdThemeManager
import app.ads.BaseAdModel
import app.ads.CacheRequestFactory
import app.ads.GdtApiSplashModel
import app.ads.ImageRequest
import app.ads.ScreenUtils
import app.ads.ImageSplashAd
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel

/**
 * 自有开屏和广点通开屏
 */
@SuppressLint("ViewConstructor")
open class ContainerSplashView : BaseContainerSplash {

    private val TAG = "splash-" + ContainerSplashView::class.java.simpleName

    private lateinit var imageView: ImageView
    private lateinit var splashBottom: View // 底部广告

    constructor(context: Context, adTemplateBase: AdTemplateBase) : super(context, adTemplateBase) {

    }

    final override fun onBindTemplate(adTemplate: AdTemplateBase?) {
        inflate(context, R.layout.adsdk_splash_layout, this)
        findViewById<View>(R.id.splash_rel)!!.visibility = View.VISIBLE
        mContentView = findViewById(R.id.splash_container)
        imageView = findViewById<View>(R.id.splash_iv) as ImageView
        imageView.visibility = View.VISIBLE
        splashBottom = findViewById<View>(R.id.splash_bottom)!!
        rootView.isClickable = true
    }

    final override fun onTemplateSet(template: AdTemplateBase) {
        // Linked data marks the splash as linkage; otherwise splashType is cleared to null.
        splashType = if ((template as BaseAdModel).hasLinkedData()) KEY_SPLASH_LINKAGE else null
        // 底部下载广告（下载悬浮窗）
        val isDownload: Boolean = (template as BaseAdModel).isDownloadAd()
        // GONE rather than INVISIBLE, so no space stays reserved when there is no download bar.
        splashBottom.visibility = if (isDownload) View.VISIBLE else View.GONE
        // For example, 3 seconds gives 3000 ms.
        curSplashTime = (template as BaseAdModel).getSplashDuration(0) * 1000
        startCountdown()
        initSkipView()
        //显示广告tips
        if (template is GdtApiSplashModel) {
            // For this model type the cloud config decides, and only the value 1 shows the tips.
            if (CloudAdConfigModel.showSplashBottomTips() == 1) {
                findViewById<RelativeLayout>(R.id.download_ad_rel)?.visibility =
                    View.VISIBLE
            }
        } else {
            // Every template that is not a GdtApiSplashModel is cast to ImageSplashAd here, so
            // another type would throw ClassCastException.
            if ((template as ImageSplashAd).showBottomTips == 1) {
                findViewById<RelativeLayout>(R.id.download_ad_rel)?.visibility =
                    View.VISIBLE
            }
        }

        // If decoding fails this calls skipSplash, but it returns normally, so the click listener
        // below is still attached.
        onThemeChanged(AdThemeManager.isThemeOverride())
        getSplashClickView().setOnClickListener {
            // 非广点通开屏，停止倒计时
            if (template !is GdtApiSplashModel)
                stopCountdown()

            reportEvent(dottingEventIdGoto)
            template.onTouchPosition(this@ContainerSplashView, touchDownPoint, touchUpPoint)
        }
    }

    /**
     * This narrows the base template to BaseAdModel; a null template yields null, so the isGifFlag
     * checks below are false.
     */
    override fun getTemplate(): BaseAdModel? {
        return template as BaseAdModel?
    }

    final override fun onThemeChanged(themeOverride: Boolean) {
        var splashBitmap: Bitmap? = null
        // For animated images, the decoded file is wrapped as a drawable and passed as the
        // placeholder of the animated request below.
        val splashDrawableau = if (getTemplate()?.isGifFlag() == true) {
            try {
                if (!TextUtils.isEmpty((template as BaseAdModel).imgFile)) {
                    BitmapDrawable(BitmapFactory.decodeFile((template as BaseAdModel).imgFile))
                } else {
                    null
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        } else {
            // For static images only the bitmap is decoded and the drawable stays null. decodeFile
            // returns null for a file it cannot decode, and the check below handles that.
            try {
                splashBitmap = BitmapFactory.decodeFile((template as BaseAdModel).imgFile)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            null
        }

        // A missing image in either mode ends the splash through skipSplash and returns before the
        // ad icon is updated.
        if (getTemplate()?.isGifFlag() == true) {
            if (splashDrawableau == null) {
                Logger2.error(TAG, "sequenceDrawable is null!!")
                skipSplash(this@ContainerSplashView)
                return
            }
        } else {
            if (splashBitmap == null) {
                Logger2.error(TAG, "splashBitmap is null")
                skipSplash(this@ContainerSplashView)
                return
            }
        }

        if (getTemplate()?.isGifFlag() == true) {
            CacheRequestFactory
                .createRequest(
                    ImageRequest.UrlScheme.FileScheme.resolve((template as BaseAdModel).imgFile)
                )
                .asAnimated()
                .skipMemoryCache()
                .placeholder(splashDrawableau!!)
                .into(imageView)
        } else if (splashBitmap?.let { Logger2.debug(TAG, "bitmap " + it.height + "  " + it.width) } != null
            && splashBitmap != null
        ) {
            // The matrix is set before the bitmap. If adjustBitmapScale returns early, the view
            // keeps the scale type from the layout.
            adjustBitmapScale(
                imageView, (template as BaseAdModel).isDownloadAd(), splashBitmap
            )
            imageView.setImageBitmap(splashBitmap)
        }

        updateAdIcon(themeOverride)
    }

    /**
     * 加载广告icon
     */
    override fun getAdIcon(): ImageView? {
        // The type label shows only for models flagged as ads. The icon view is returned either
        // way, or null when mContentView is unset.
        mContentView?.findViewById<View>(R.id.splash_ad_type)?.visibility =
            if (getTemplate()?.isAdsFlag() == true) View.VISIBLE else View.GONE
        return mContentView?.findViewById(R.id.splash_ad_icon)
    }

    /**
     * 缩放开启图片大小以适应高度不同的手机屏幕
     *
     * @param imageView 屏幕imageView
     * @param isDownloadAd 是否下载广告
     * @param bgBitmap 广告背景图片
     */
    private fun adjustBitmapScale(imageView: ImageView, isDownloadAd: Boolean, bgBitmap: Bitmap?) {
        //防止图片未加载
        if (bgBitmap == null || bgBitmap.width == 0 || bgBitmap.height == 0) {
            // The bitmap's width and height divide the screen size below, so a null or zero-sized
            // bitmap is rejected.
            Logger2.error(TAG, "adjust bitmap error ")
            return
        }

        var screenWidth = 0
        var screenHeight = 0
        try {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display: Display = manager.defaultDisplay
            val metrics = DisplayMetrics()
            // On API 17 and above, real metrics include the system bar areas; older versions fall
            // back to getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics)
            } else {
                display.getMetrics(metrics)
            }
            screenWidth = metrics.widthPixels
            screenHeight = metrics.heightPixels
        } catch (e: Exception) {
            Logger2.error(TAG, e.localizedMessage)
        }
        // If the window service failed, both sizes stay 0 and no scaling is done.
        if (screenWidth == 0 || screenHeight == 0) {
            return
        }

        // 兜底逻辑:如果屏幕的宽/高比<0.47 或者>0.602，不执行缩放操作
        val screenWidthHeightRadio = screenWidth * 1.0f / screenHeight
        // For example, a 1080x1920 screen gives 0.5625 and is scaled, while 1080x2400 gives 0.45
        // and is left as is.
        if (screenWidthHeightRadio < 0.47 || screenWidthHeightRadio > 0.602) {
            Logger2.debug(TAG, "不符合屏幕宽高比：$screenWidthHeightRadio")
            return
        }

        if (Logger2.isDebug) {
            Logger2.debug(
                TAG,
                ("screenWidth: " + screenWidth + " screenHeight: " + screenHeight
                        + " statusBar: " + ActivityUtils.getStatusBarHeight(context)
                        + " navigationBar: " + ScreenUtils.getNavigationBarHeight(context)
                        + " showNavigationBar: " + (if (activityRef.get() != null) {
                    ActivityUtils.isNavigationBarShown(
                        activityRef.get()?.window,
                        context
                    )
                } else false)
                        + " density: " + ScreenUtils.getDensity(context))
            )
        }

        //是否为下载广告，如果是下载广告，需要为下载按钮留出空间
        val downloadPadding = if (isDownloadAd) ScreenUtils.dp2px(context, 100f) else 0

        // The 100dp download bar is taken off the height, so the image is fitted to the space
        // above it.
        if (isDownloadAd) {
            screenHeight -= downloadPadding
            Logger2.debug(TAG, "screenHeight: $screenHeight")
        }

        val bgW = bgBitmap.width
        val bgH = bgBitmap.height

        // For example, a 1080x1920 screen and a 720x1080 bitmap give sX 1.5 and sY about 1.78.
        val sX: Float = screenWidth * 1.0f / bgW
        val sY: Float = screenHeight * 1.0f / bgH

        //选取更大的缩放比，使图片完全铺满屏幕
        val scale = Math.max(sX, sY)

        //缩放矩阵
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        // In the example, scale equals sY, the scaled width is 1280, and the shift is (1080 -
        // 1280) / 2 = -100, which crops 100 px on each side. When sX wins there is no shift, so
        // the image is top-aligned and its extra height is cut at the bottom.
        if (Math.abs(sY - scale) < 0.001) {
            // 说明在Y(屏幕高度)方向已经占满，X(屏幕宽度)方向未占满，在X(屏幕宽度)进行移动处理
            matrix.postTranslate((screenWidth - bgW * scale) * 0.5f, 0f)
        }
        //设置缩放
        imageView.scaleType = ImageView.ScaleType.MATRIX
        // The view applies this matrix only with the MATRIX scale type, and it is set only when
        // every check above passed.
        imageView.imageMatrix = matrix
    }
}
