/*
 * Shows a large-image ad whose playback is simulated. A ValueAnimator raises the level of the
 * progress image's drawable from 1 to 10000 over 10 seconds, and it reports start and completion
 * to the registered AdVideoStateListener. Tapping the cover or the play thumbnail starts the run
 * through setPlaying, while play() and onAdShow2 go back to the cover and cancel it. A wrapped
 * action listener pauses a running animation on click when the template is not ready and saves the
 * elapsed time in playPosition, and onAdClose later resumes from that time. The interrupted flag
 * is set before each deliberate cancel so that onAnimationEnd does not treat the cancel as
 * completion.
 */
package com.qihoo360.newssdkad.view.impl

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AdContainerView
import app.ads.AdTemplateBase
import app.ads.Logger2
import app.ads.AdVideoPlayer
import app.ads.AdVideoStateListener
import app.ads.ShapeDrawables
import app.ads.ThemeColors

class ContainerView3053(context: Context, template: AdTemplateBase) : ContainerLargeImgViewBase(context, template), AdVideoPlayer {
    /**
     * Created once in init, and created again in setPlaying only if it is null.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set before every deliberate cancel and cleared before every start, because Android calls
     * onAnimationEnd after a cancel as well.
     */
    private var interrupted: Boolean = false
    /**
     * Elapsed animator time in ms, saved when a click pauses the run; 0 means there is nothing to
     * resume.
     */
    private var playPosition: Long = 0
    /**
     * Outer listener that the wrapper installed by setOnActionListener forwards to.
     */
    private var actionListener: AdContainerView.OnActionListener? = null
    private var adVideoListener: AdVideoStateListener? = null
    private var progressDrawable: Drawable? = null

    init {
        View.inflate(context, R.layout.adsdk_container_view_3053, this)
        // The drawable is fetched once, and the update listener only ever changes this drawable's
        // level.
        progressDrawable = (findViewById<View>(R.id.ad_progress_3053) as ImageView).getDrawable()
        initAnimator()
        findViewById<VideoAdInteractionLayout>(R.id.ad_interaction_layout_3053)!!.setBackgroundColor(-0x1000000)
        // The interaction layout's ignore view is hidden when the layout provides one.
        val layout = findViewById<VideoAdInteractionLayout>(R.id.ad_interaction_layout_3053)!!.ignoreLayout
        if (layout != null)
            layout.visibility = View.GONE
        val descContainer = findViewById<View>(R.id.ad_desc_container_3053) as LinearLayout
        // Eight zero corner radii and a top-to-bottom color pair ending in 0 (transparent) give
        // the description area a square-cornered, fading backdrop.
        descContainer.setBackground(ShapeDrawables.createGradientRoundRect(
                floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f),
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.parseColor("#AA000000"), 0)))
    }

    private fun initAnimator() {
        // Integer values 1..10000 fit the 0..10000 drawable level range, so the 10000 ms run ends
        // at a full level.
        animator = ValueAnimator.ofInt(1, 10000)
        if (animator != null) {
            animator!!.duration = 10000L
            animator!!.addUpdateListener { animator -> progressDrawable?.setLevel(animator.animatedValue as Int) }
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    Logger2.print("animator", "onAnimationStart")
                    if (adVideoListener != null)
                        adVideoListener!!.onVideoStart()
                }

                override fun onAnimationEnd(animator: Animator) {
                    Logger2.print("animator", "onAnimationEnd")
                    // Skipped on a cancel marked by interrupted, so a pause or reset neither hides
                    // the progress nor reports completion.
                    if (!interrupted) {
                        (findViewById<View>(R.id.ad_progress_3053) as ImageView).visibility = View.GONE
                        if (adVideoListener != null)
                            adVideoListener!!.onVideoCompleted()
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }
    }

    /**
     * The argument is not read: playback always restarts from zero and discards any saved
     * position.
     */
    override fun setPlaying(playing: Boolean) {
        interrupted = false
        playPosition = 0
        (findViewById<View>(R.id.ad_cover_3053) as ImageView).visibility = View.GONE
        (findViewById<View>(R.id.ad_thumb_play_3053) as ImageView).visibility = View.GONE
        (findViewById<View>(R.id.ad_progress_3053) as ImageView).visibility = View.VISIBLE
        if (animator == null) {
            initAnimator()
        }
        if (animator != null) {
            animator!!.start()
        }
    }

    /**
     * Resets to the cover with the cover background color. Unlike onAdShow2, it cancels whenever
     * the animator is running and leaves playPosition unchanged.
     */
    override fun play() {
        // 显示封面
        (findViewById<View>(R.id.ad_cover_3053) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.ad_cover_3053) as ImageView).setBackgroundColor(resources.getColor(R.color.adsdk_video_cover_bg))
        (findViewById<View>(R.id.ad_thumb_play_3053) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.ad_progress_3053) as ImageView).visibility = View.GONE
        if (animator != null) {
            animator!!.takeIf { it.isRunning }?.let {
                interrupted = true
                it.cancel()
            }
        }
    }

    override fun onAdClose() {
        super.onAdClose()
        // Only a click pause sets playPosition, so only that case is resumed here.
        if (playPosition > 0L) {
            (findViewById<View>(R.id.ad_progress_3053) as ImageView).visibility = View.VISIBLE
            interrupted = false
            if (animator != null) {
                animator!!.start()
            }
            if (animator != null) {
                // Seeking after start() puts the run back at the saved time. For example, if it
                // was paused at 3500 ms, it resumes with 6500 ms left. Calling start() also fires
                // onVideoStart again.
                animator!!.currentPlayTime = playPosition
            }
            playPosition = 0
        }
    }

    override fun stop() {
    }

    override fun onAdShow2() {
        super.onAdShow2()
        // Stops a running animation that was not paused by a click, and shows the cover on a
        // transparent background.
        if (animator != null && animator!!.isRunning && playPosition <= 0L) {
            (findViewById<View>(R.id.ad_thumb_play_3053) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.ad_cover_3053) as ImageView).visibility = View.VISIBLE //先显示封面
            (findViewById<View>(R.id.ad_cover_3053) as ImageView).setBackgroundColor(Color.TRANSPARENT)
            (findViewById<View>(R.id.ad_progress_3053) as ImageView).visibility = View.GONE
            interrupted = true
            if (animator != null) {
                animator!!.cancel()
            }
        }
    }

    override fun release() {
    }

    override fun setStopped(stopped: Boolean) {
    }

    override val containerRoot: ViewGroup get() = this

    /**
     * Nullable casts give null when the view is absent, while getDesc and getAdIcon use non-null
     * casts and throw instead.
     */
    override val largeImageView: ImageView? get() = findViewById<View>(R.id.ad_large_image_3053) as ImageView?

    override val largeImageParent: ViewGroup? get() = findViewById<View>(R.id.ad_image_root_layout_3053) as FrameLayout?

    override val adLabelView: TextView? get() = findViewById<View>(R.id.ad_label_3053) as TextView?

    override fun getAdInteractionLayout(): AdInteractionBase? = findViewById<View>(R.id.ad_interaction_layout_3053) as VideoAdInteractionLayout?

    override fun getDesc(): TextView = findViewById<View>(R.id.ad_desc_3053) as TextView

    override fun getAdIcon(): ImageView = findViewById<View>(R.id.ad_icon_3053) as ImageView

    override fun getDislikeView(): View? = findViewById<View>(R.id.ad_ignore_3053) as ImageView?

    override fun onBindTemplate(template: AdTemplateBase?) {
        // One listener serves both the cover and the play thumbnail.
        val l = CoverClickListener(this)
        (findViewById<View>(R.id.ad_cover_3053) as ImageView).setOnClickListener(l)
        (findViewById<View>(R.id.ad_thumb_play_3053) as ImageView).setOnClickListener(l)
    }

    override fun setOnActionListener(listener: AdContainerView.OnActionListener?) {
        this.actionListener = listener
        super.setOnActionListener(object : AdContainerView.OnActionListener {
            override fun onHandleClickAndJump(container: AdContainerView?, from: String?): Boolean {
                // Pauses instead of jumping: it saves the elapsed time, cancels, and returns true
                // without calling the outer listener.
                if (!template.isReady() && animator != null && animator!!.isRunning) {
                    interrupted = true
                    playPosition = (animator?.currentPlayTime)?:0
                    if (animator != null)
                        animator!!.cancel()
                    return true
                }
                // Otherwise forwards the click, but discards the outer listener's result and
                // returns false.
                if (actionListener != null) {
                    actionListener!!.onHandleClickAndJump(container, from)
                }
                return false
            }

            override fun onClose(container: AdContainerView?) {
                if (actionListener != null) {
                    actionListener!!.onClose(container)
                }
            }
        })
    }

    override fun setAdVideoStateListener(listener: AdVideoStateListener) {
        this.adVideoListener = listener
    }

    override fun onBindFinished() {
        super.onBindFinished()
        (findViewById<View>(R.id.ad_desc_3053) as TextView).setTextColor(ThemeColors.resolveColor(sceneTheme,
                R.color.g6_d, R.color.g6_n, R.color.g6_p))
        val actionColor = ThemeColors.resolveColor(sceneTheme,
                R.color.g5_d, R.color.g5_n, R.color.g5_d, R.color.g5_n)
        // The action text is tinted only when stickOutAction is 1, while the ad name is always
        // tinted with the same color.
        if (template?.adData?.ext?.stickOutAction == 1)
            findViewById<VideoAdInteractionLayout>(R.id.ad_interaction_layout_3053)!!.actionView?.setTextColor(actionColor)
        findViewById<VideoAdInteractionLayout>(R.id.ad_interaction_layout_3053)!!.adNameView?.setTextColor(actionColor)
    }

    override fun onTemplateSet(template: AdTemplateBase) {
        super.onTemplateSet(template)
        // A null adData or ext also counts as not 1, so the action view is hidden whenever the
        // template is not ready and that flag is not 1.
        if ((template.adData?.ext?.isShowH5Action != 1) && !template.isReady())
            template.let {
                findViewById<VideoAdInteractionLayout>(R.id.ad_interaction_layout_3053)!!.actionView?.visibility = View.GONE
            }
    }
}
