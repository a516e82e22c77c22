/*
 * Builds an ad interaction strip, inflated from a layout, that holds the ad name, an action text,
 * a close area and, for Huawei ads, a native download button. bind lets the base class bind first,
 * then calls bindDownloadButton; when that returns false, the download container is hidden and the
 * action text is shown. applySceneTheme reads an action style from the ad data, colours the name
 * and action text, and gives style 2 a border and padding. It also restyles the Huawei button with
 * that colour. The overridden getters hand the views found in init to the base class.
 */
package com.qihoo360.newssdkad.view.impl

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AdContainerView
import app.ads.AdTemplateBase
import app.ads.AdThemeAttrs
import app.ads.GopSdk
import app.ads.HuaweiAdUtils
import app.ads.HuaweiNativeAd
import app.ads.AdViewUtils
import app.ads.R
import app.ads.ScreenUtils

/**
 * defStyleAttr has no default here, so the secondary constructor supplies 0 for the one- and
 * two-argument forms.
 */
class SimulateInteractionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) :
    AdInteractionBase(context, attrs, defStyleAttr) {
    private val tag = SimulateInteractionLayout::class.java.simpleName

    /**
     * These views are looked up once in init and stay null if the layout lacks the id.
     */
    private var interactionContainerView: LinearLayout? = null
    private var adNameTextView: TextView? = null
    private var actionTextView: TextView? = null
    /**
     * Only bindDownloadButton sets this, so applySceneTheme's padding calls skip it until a Huawei
     * button has been fetched.
     */
    private var downloadButtonView: View? = null
    private var ignoreImageView: ImageView? = null
    private var ignoreLayoutView: LinearLayout? = null
    private var downloadButtonContainer: FrameLayout? = null
    private var actionContainer: FrameLayout? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * 设置文字及按钮的颜色 并 动态绘制自定义文字按钮
     */
    override fun applySceneTheme(sceneTheme: Int, adsStyleActionColor: Int) {
        setSceneTheme(sceneTheme)
        getAdNameView()?.setTextColor(AdThemeAttrs.getSimulateInteractionNameColor(context, sceneTheme))

        // 文字按钮
        val applyStyle = fun(style: Int, color: Int) {
            getActionView()?.setTextColor(color)

            val plainDrawable: Drawable? = null
            if (style == 2) {
                // 设置动态边框
                getActionView()?.setBackground(getBorderDrawable(sceneTheme, color))
                getActionView()?.setPadding(
                    ScreenUtils.dp2px(GopSdk.getContext(), 8f),
                    ScreenUtils.dp2px(GopSdk.getContext(), 2f),
                    ScreenUtils.dp2px(GopSdk.getContext(), 8f),
                    ScreenUtils.dp2px(GopSdk.getContext(), 2f)
                )
                downloadButtonView?.apply {
                    setPadding(
                        ScreenUtils.dp2px(GopSdk.getContext(), 8f),
                        ScreenUtils.dp2px(GopSdk.getContext(), 2f),
                        ScreenUtils.dp2px(GopSdk.getContext(), 8f),
                        ScreenUtils.dp2px(GopSdk.getContext(), 2f)
                    )
                }
            } else {
                getActionView()?.setBackground(null)
                getActionView()?.setPadding(0, 0, 0, 0)
                downloadButtonView?.setPadding(0, 0, 0, 0)
            }

            // 配置华为下载按钮
            HuaweiAdUtils.styleDownloadButton(context, mTemplate, color,
                ScreenUtils.dp2px(context, 11f),
                if (style == 2) getThemeDrawable(
                    this, sceneTheme
                ) else plainDrawable)
        }

        // 设置按钮字体及背景颜色
        var adActionStyle = mTemplate?.adData?.ext?.adActionStyle ?: 0
        // Out-of-range values such as 5 or -1 fall back to style 0.
        if (adActionStyle > 2 || adActionStyle < 0) {
            adActionStyle = 0
        }
        // Styles 0 and 2 use the first action colour; only style 1 uses the second.
        val actionColor = if (adActionStyle != 1) {
            AdThemeAttrs.getSimulateFirstActionColor(context, sceneTheme)
        } else {
            AdThemeAttrs.getSimulateSecondActionColor(context, sceneTheme)
        }
        applyStyle(adActionStyle, actionColor)

        AdViewUtils.setCloseIconBackground(getIgnoreLayout(), sceneTheme)
    }

    override fun applyActionButton(clickListener: ((Int, String) -> Unit)?) {
        // The container is GONE only when the ad is not a download and adH5ActionHide is exactly
        // 1; any other value, or a download ad, keeps it VISIBLE.
        super.applyActionButton(clickListener)
        // 隐藏为GONE，不隐藏为VISIBLE
        actionContainer?.visibility = if (!isDownload && mTemplate?.adData?.ext?.adH5ActionHide == 1) {
            GONE
        } else {
            VISIBLE
        }
    }

    override fun getActionView(): TextView? = actionTextView

    override fun getAdNameView(): TextView? = adNameTextView

    override fun getIgnoreLayout(): View? = ignoreLayoutView

    override fun getInteractionContainer(): ViewGroup? = interactionContainerView

    /**
     * The layout is inflated straight into this view, so the findViewById calls below search its
     * children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.adsdk_layout_simulate_interaction, this)

        interactionContainerView = findViewById(R.id.app_simulate_interaction_container)
        adNameTextView = findViewById(R.id.app_simulate_interaction_name)
        actionTextView = findViewById(R.id.app_simulate_interaction_action_view)
        ignoreImageView = findViewById(R.id.app_simulate_ignore_view)
        ignoreLayoutView = findViewById(R.id.app_simulate_ignore_layout)
        downloadButtonContainer = findViewById(R.id.ad_simulate_src_dwn_btn)
        actionContainer = findViewById(R.id.app_simulate_action_layout)
    }

    /**
     * Left empty, so the background stays as the layout defines it whatever the flag is.
     */
    override fun setRoundedBackground(shouldMakeTransparentBackground: Boolean) {
    }

    override fun bind(ad: AdTemplateBase?, adContainerUI: AdContainerView) {
        super.bind(ad, adContainerUI)
        // If mTemplate is null, the inner let yields null, the comparison with false fails, and
        // the container visibility is left untouched.
        mTemplate.let {
            if (it?.let { jgAd -> bindDownloadButton(jgAd) } == false) {
                downloadButtonContainer?.visibility = GONE
                getActionView()?.visibility = VISIBLE
            }
        }
    }

    /**
     * 返回是否使用了华为下载按钮
     */
    private fun bindDownloadButton(ad: AdTemplateBase): Boolean {
        // 添加下载按钮
        if (ad is HuaweiNativeAd) {
            // Only a ready Huawei ad gets a native button; any other ad drops to the layout
            // fallback below.
            if (ad.isReady()) {
                if (TextUtils.equals(ad.sceneId, "cleaner_clean_back")) {
                    // In the cleaner_clean_back scene, a null button still returns true, so bind
                    // leaves visibilities unchanged. The button text is styled white at 16dp.
                    downloadButtonView = ad.nativeAd.fetchDownloadButton(true) ?: return true
                    HuaweiAdUtils.styleDownloadButton(
                        context,
                        ad,
                        context.resources.getColor(R.color.white),
                        ScreenUtils.dp2px(context, 16f),
                        null
                    )
                } else {
                    // In other scenes, a null button returns false, so bind falls back to the text
                    // action.
                    downloadButtonView = ad.nativeAd.fetchDownloadButton(false) ?: return false
                }
                downloadButtonView?.apply {
                    downloadButtonContainer?.visibility = VISIBLE
                    getActionView()?.visibility = GONE

                    // The button is fixed at 20dp high, wraps its width, is centred and is at
                    // least 44dp wide.
                    val buttonHeight = ScreenUtils.dp2px(GopSdk.getContext(), 20f)
                    val layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight)
                    layoutParams.gravity = Gravity.CENTER
                    minimumWidth = ScreenUtils.dp2px(GopSdk.getContext(), 44f)
                    // A View can have only one parent, so it is detached first; addView would
                    // throw IllegalStateException otherwise.
                    parent?.let {
                        (it as ViewGroup).removeView(downloadButtonView)
                    }
                    // Clearing the container keeps only one download button inside it.
                    downloadButtonContainer?.removeAllViews()
                    setLayoutParams(layoutParams)
                    if (TextUtils.equals(ad.sceneId, "cleaner_clean_result")) {
                        // These values are raw pixels, not dp.
                        setPadding(15, 0, 15, 0)
                    }
                    downloadButtonContainer?.addView(downloadButtonView)
                } ?: return false
                return true
            }
        }
        // 当没有关闭按钮，隐藏标题时，选择的宽度是包住内容，显示不下去，所以重新设置
        if (ignoreLayoutView?.visibility == GONE && adNameTextView?.visibility == GONE) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            actionContainer?.setLayoutParams(layoutParams) ?: throw NullPointerException()
            val frameLayoutParams = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            actionTextView?.setLayoutParams(frameLayoutParams) ?: throw NullPointerException()
        }
        // Returning false makes bind hide the download container and show the action text.
        return false
    }

}
