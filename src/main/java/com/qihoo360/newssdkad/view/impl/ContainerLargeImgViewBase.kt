package com.qihoo360.newssdkad.view.impl

import app.ads.AdContainerView
import app.ads.AdImageLoader
import app.ads.AdTemplateBase
import app.ads.Logger2
import app.ads.AdThemeManager
import app.ads.BitmapUtils
import app.ads.Scheduler
import app.ads.DislikeReasons
import app.ads.AdViewUtils
import app.ads.ReasonPopupHelper
import app.ads.ReasonsCallback
import app.ads.SceneConfigStore
import app.ads.ScreenUtils
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qihoo360.newssdkad.view.RoundedImageView

/**
 * Base container for ads that show a single large image.
 */
abstract class ContainerLargeImgViewBase(context: Context, template: AdTemplateBase) : AdContainerView(context, template) {

    companion object

    final override fun updateSceneTheme() {
        onBindFinished()

        viewHolder?.applyTheme()
        super.updateSceneTheme()
    }

    final override fun onVisibilityChanged2(visible: Boolean) {
        applyImageMode(visible)
    }

    final override fun onLayoutChanged() {
        super.onLayoutChanged()
        applyImageMode(AdThemeManager.isThemeOverride())
    }

    override fun onTemplateSet(template: AdTemplateBase) {
        visibility = VISIBLE
        adLabelView?.visibility = VISIBLE

        adInteractionLayout?.let { layout ->
            layout.visibility = VISIBLE
            layout.setRoundedBackground(false)
            layout.bind(this.template, this)
        }

        onBindFinished()

        applyImageMode(AdThemeManager.isThemeOverride())

        bindDescription()

        if (!this.template.isInteractive()) {
            setOnClickListener {
                if (!tryEnterTemplate(this.template)) return@setOnClickListener
                Logger2.d(
                    "AdContainerBase_ContainerBigImgViewBase",
                    "ContainerView3031 onClick mDownPoint: " + touchDownPoint +
                        " ; mUpPoint: "
                        + touchUpPoint
                )
                this.template.onTouchPosition(this, touchDownPoint, touchUpPoint)
            }
            adInteractionLayout?.setOnInteractionClickListener(object : AdInteractionBase.InteractionClickListener {
                override fun onIgnoreClick(v: View) {
                    ReasonPopupHelper.showReasonPopup(
                        context,
                        this@ContainerLargeImgViewBase,
                        v,
                        AdThemeManager.getCurrentTheme(),
                        DislikeReasons.getDislikeReasons(this@ContainerLargeImgViewBase.template),
                        DislikeReasons.getDislikeReasons(this@ContainerLargeImgViewBase.template),
                        object : ReasonsCallback {
                            override fun onReasonsSelected(reasonIds: List<String>?) {
                                this@ContainerLargeImgViewBase.template.reportClose(
                                    this@ContainerLargeImgViewBase,
                                    reasonIds
                                )
                            }
                        }
                    )
                }

                override fun onInteractionIntercept(v: View): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * Binds the description text and refreshes the visible interaction layout.
     */
    open fun bindDescription() {
        val item = template ?: return
        val desc = desc
        if (desc != null && item.getDescription() != null) {
            desc.text = item.getDescription()
        }

        val layout = adInteractionLayout
        if (layout != null && layout.visibility == VISIBLE) {
            layout.applyActionButton(null)
        }
    }

    open fun applyImageMode(visible: Boolean) {
        val item = template ?: return
        // Lock-screen scenes always load the image.
        var visible = visible
        if (item.sceneId == "screen_lock_news_ad" ||
            item.sceneId == "screen_lock_news_ad_one" ||
            item.sceneId == "screen_lock_news_ad_two" ||
            item.sceneId == "screen_lock_news_ad_three"
        ) {
            visible = false
        }
        // Rounded scenes get 8dp corners and keep their own image size.
        val isRounded = SceneConfigStore.isRoundedScene(item.sceneId)
        if (isRounded) {
            val imageView = largeImageView
            if (imageView is RoundedImageView) {
                imageView.setCornerRadius(ScreenUtils.dp2px(context, 8f))
            }
        }

        val imageSize = if (isRounded) null else item.getSize()?.takeIf { it.size >= 2 }
        val needImageSize = !isRounded && imageSize == null
        if (imageSize != null) {
            resizeLargeImage(imageSize[0], imageSize[1])
        }

        val imageUrls = item.getImageUrls()
        if (imageUrls != null && imageUrls.isNotEmpty()) {
            val imageView: ImageView? = largeImageView
            if (imageView != null && !item.getImageUrls().isNullOrEmpty()) {
                val options = if (isRounded) {
                    AdImageLoader.createRoundedCornerOptions(context)
                } else {
                    AdImageLoader.createPlaceholderOptions(context)
                }
                if (needImageSize) {
                    // Size the view from the loaded bitmap and scale it to the parent height.
                    options.transform = { src: Bitmap? ->
                        Scheduler.postRunnable {
                            if (src != null) {
                                resizeLargeImage(src.width, src.height)
                            }
                        }
                        val parent = imageView.parent as ViewGroup
                        val h = parent.layoutParams.height
                        val w = ((src!!.width * h).toFloat() / src.height + 0.5).toInt()
                        BitmapUtils.scaleDown(src, w.toFloat(), h.toFloat())
                    }
                }
                AdImageLoader.display(
                    (if (!visible) item.getImageUrls()!![0] else null),
                    imageView,
                    options
                )
            }
        }

        updateAdIcon(visible)
    }

    abstract val largeImageView: ImageView?

    abstract val adLabelView: TextView?

    open fun resizeLargeImage(width: Int, height: Int) {
        var parentW = 0
        if (parent != null) {
            parentW = (parent as View).width
        }
        if (parentW == 0) {
            parentW = AdViewUtils.getContentWidth(context)
        }
        val root = containerRoot ?: return
        val adImageW = parentW - root.paddingLeft * 2
        var adImageH = ((height * adImageW).toFloat() / width + 0.5).toInt()
        // Cap the height at 480/720 of the width
        val maxImageH = (adImageW.toDouble() * 480.0 / 720.0 + 0.5).toInt()
        adImageH = minOf(adImageH, maxImageH)
        if (Logger2.isDebug) {
            Logger2.d("AdContainerBase_ContainerBigImgViewBase", "parentW=$parentW,adImageW=$adImageW,adImageH=$adImageH")
        }
        val imageView: ImageView? = largeImageView
        if (imageView != null) {
            val params = imageView.getLayoutParams()
            params?.height = adImageH
        }
        val imageParent = largeImageParent
        if (imageParent != null) {
            val params = imageParent.getLayoutParams()
            params?.height = adImageH
        }
    }

    abstract override fun getAdInteractionLayout(): AdInteractionBase?

    abstract val containerRoot: ViewGroup?

    abstract val largeImageParent: ViewGroup?

    override fun onBindFinished() {
        val item = template ?: return
        updateSkinThemeForSpecialScene()

        adInteractionLayout?.let { layout ->
            if (layout.visibility == VISIBLE) {
                layout.applySceneTheme(sceneTheme, -1)
            }
        }

        desc?.let { desc ->
            AdViewUtils.applyTextColor(context, sceneTheme, desc, item.priority)
        }

        if (largeImageView != null && adIcon != null) {
            AdViewUtils.setViewsAlpha(sceneType, largeImageView!!, adIcon)
        }
    }

    final override fun renderContent() {
        post { bindDescription() }
    }

    override fun getClickViews(): MutableList<View?> {
        val views = ArrayList<View?>()
        views.add(this)
        return views
    }

    override fun getCreativeViews(): MutableList<View?> {
        val views = ArrayList<View?>()
        adInteractionLayout?.actionView?.let { views.add(it) }
        return views
    }

    override fun getDislikeView(): View? {
        return adInteractionLayout?.ignoreLayout
    }

    final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        applyImageMode(AdThemeManager.isThemeOverride())
    }
}
