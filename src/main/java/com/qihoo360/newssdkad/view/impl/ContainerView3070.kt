/*
 * Shows a single-image interaction ad with a title, an icon, a close button and action text.
 * onBindTemplate records the showing and inflates the layout, filling the view fields that every
 * other member reads, so it has to run before them; the getters throw while those fields are still
 * null. onTemplateSet then makes the view visible, loads the images and text, and attaches the
 * root and close click listeners for non-interactive templates only.
 */
package com.qihoo360.newssdkad.view.impl

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AdContainerView
import app.ads.AdImageLoader
import app.ads.AdTemplateBase
import app.ads.InteractionAdUtils
import app.ads.MainThreadHelper

@SuppressLint("ViewConstructor")
class ContainerView3070(context: Context, template: AdTemplateBase) : AdContainerView(context, template) {
    private var rootView: ViewGroup? = null
    private var titleView: TextView? = null
    private var largeImageView: ImageView? = null
    private var adIconView: ImageView? = null
    private var closeView: View? = null
    private var actionView: TextView? = null
    override fun onBindTemplate(template: AdTemplateBase) {
        // Records the showing before the layout is inflated.
        InteractionAdUtils.recordShown(context)
        inflate(context, R.layout.adsdk_container_view_3070, this)
        rootView = findViewById<View>(R.id.root_3070) as LinearLayout
        titleView = findViewById(R.id.title_3070)
        largeImageView = findViewById(R.id.large_image_3070)
        adIconView = findViewById(R.id.ad_icon_3070)
        closeView = findViewById(R.id.close_3070)
        actionView = findViewById(R.id.action_3070)
    }


    override fun isTemplateReady(): Boolean {
        return true
    }

    override fun onBindFinished() {}
    override fun onVisibilityChanged2(isVisibleToUser: Boolean) {
        // The visibility flag is passed directly as noImage.
        loadImages(isVisibleToUser)
    }

    override fun onTemplateSet(template: AdTemplateBase) {
        setVisibility(VISIBLE)
        loadImages(false)
        refreshText()
        // Interactive templates get no click listeners here.
        if (!template.isInteractive()) {
            setOnClickListener(RootClickListener(this))
            closeView?.setOnClickListener(CloseClickListener(this))
        }
    }

    override fun getRoot(): ViewGroup = rootView!!

    override fun getDislikeView(): View = closeView!!

    /**
     * Root, large image and icon are returned as click views, and the action text is returned
     * separately as the creative view.
     */
    override fun getClickViews(): List<View>? {
        val list = ArrayList<View>()
        list.add(rootView!!)
        list.add(largeImageView!!)
        list.add(adIconView!!)
        return list
    }

    override fun getAdIcon(): ImageView = adIconView!!

    override fun getCreativeViews(): List<View> = listOf(actionView!!)

    override fun renderContent() {
        // 这个在主线程
        MainThreadHelper.postMain {
            refreshText()
        }
    }

    private fun refreshText() {
        // The title keeps its previous text when the description is null.
        if (titleView != null && template.getDescription() != null) {
            titleView!!.text = template.getDescription()
        }
        if (template != null) {
            val label = template.getExtraTag()
        }
        if (actionView != null) {
            var actionLabel: Int = R.string.adsdk_check_immediately
            // A ready template shows the download label instead of the check label.
            if (template.isReady()) {
                actionLabel = R.string.adsdk_download_immediately
            }
            actionView!!.text = context.getString(actionLabel)
        }
    }

    fun loadImages(noImage: Boolean) {
        // Nothing is loaded for a null or empty URL list. When noImage is true, display receives a
        // null URL instead of the first one, and the icon is updated in every case.
        if (template.getImageUrls() != null && template.getImageUrls()!!.size > 0) {
            val options = AdImageLoader.createChargeOptions(context, false)
            val url: String? = if (noImage) {
                null
            } else {
                template.getImageUrls()!![0]
            }
            AdImageLoader.display(url, largeImageView, options)
        }
        updateAdIcon(noImage)
    }

    companion object
}
