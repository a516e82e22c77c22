/*
 * Shows a feed video ad in a card. A cover and thumbnail appear first, and the ad's own video view
 * is moved into the player container once playback begins. Video callbacks from the base class
 * update local timing state, and each is also passed on to an optional state listener. Played time
 * is summed over start/resume segments and reset after a pause report. The ad's volume follows the
 * system volume while playback was started by setPlaying, and the observer is only registered
 * while the view is attached to a window.
 */
package com.qihoo360.newssdkad.view.impl

import app.ads.AdEvent
import app.ads.AdImageLoader
import app.ads.AdTemplateBase
import app.ads.Logger2
import app.ads.R
import app.ads.AdVideoPlayer
import app.ads.AdVideoStateListener
import app.ads.ShapeDrawables
import app.ads.TemplateCsjFeedAd
import app.ads.ThemeColors
import app.ads.ReportManager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qihoo360.csj.TTFeedAdProxy
import com.qihoo360.newsvideoplayer.VolumeChangeObserver

class ContainerCSJ5009(
  context: Context,
  template: AdTemplateBase
) : ContainerCSJVideoBase(context, template), AdVideoPlayer {
  private val tag = "ContainerCSJ5009"

  /**
   * Optional external listener. Each video callback in setupVideo forwards to it only when it has
   * been set.
   */
  private var adVideoStateListener: AdVideoStateListener? = null

  private var manualPlaying = false // 是否为手动播放 仅手动播放时跟随系统音量
  private var quiet = true // 是否静音播放
  private var playedTime = 0L // 实际播放时间 不包括中途暂停等原因导致的停止
  private var startTime = -1L // 本段播放的开始时间 -1表示未在计时
  private var started = false // 是否已开始播放 停止时据此上报暂停事件
  /**
   * Set by onResume and returned from onStart. setPlaying clears it for each new manual start.
   */
  private var resumed = false
  /**
   * Set on completion, so play() does not report a pause for a video that already finished.
   */
  private var completed = false

  private var nightCoverView: ImageView
  private var descContainer: LinearLayout
  private var descView: TextView
  private var adIconView: ImageView
  private var interactionLayout: AdInteractionBase
  private var videoRootLayout: FrameLayout
  private var videoContainer: FrameLayout
  private var thumbPlayView: ImageView
  private var videoCoverView: FrameLayout
  private var videoThumbView: ImageView
  private var dislikeView: ImageView

  /**
   * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so volume callbacks
   * only arrive while the view is attached.
   */
  private val volumeObserver: VolumeChangeObserver

  /**
   * Shared handler for the night cover and the thumbnail play button.
   */
  private inner class CoverClickListener : OnClickListener {
    override fun onClick(v: View?) {
      template ?: return
      // 点击已被处理时不再开始播放
      if (AdTemplateBase.handleClickAndJump(this@ContainerCSJ5009, "click_cover")) {
        return
      }
      // Starts playback with quiet set to true.
      setPlaying(true)
    }
  }

  init {
    orientation = VERTICAL
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // The layout must be inflated into this view before any of the findViewById lookups below.
    View.inflate(context, R.layout.adsdk_container_csj_5009, this)

    nightCoverView = findViewById(R.id.csj_video_night_cover_5009)!!
    descContainer = findViewById(R.id.csj_desc_container_5009)!!
    descView = findViewById(R.id.csj_desc_5009)!!
    adIconView = findViewById(R.id.ad_icon)!!
    interactionLayout = findViewById<AdInteractionBase>(R.id.csj_interaction_layout_5009)!!
    videoRootLayout = findViewById(R.id.csj_videocontainer_root_layout_5009)!!
    videoContainer = findViewById(R.id.csj_video_player_5009)!!
    thumbPlayView = findViewById(R.id.csj_thumb_play_5009)!!
    videoCoverView = findViewById(R.id.scj_video_cover_5009)!!
    videoThumbView = findViewById(R.id.csj_video_thumb_5009)!!
    dislikeView = findViewById(R.id.csj_ignore_5009)!!

    interactionLayout.setBackgroundColor(Color.BLACK)
    interactionLayout.getIgnoreLayout()?.setVisibility(View.GONE)
    // Rounded-rect background with all corner radii zero, fading top to bottom from
    // semi-transparent black to fully transparent behind the description.
    descContainer.background = ShapeDrawables.createGradientRoundRect(
      floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f),
      GradientDrawable.Orientation.TOP_BOTTOM,
      intArrayOf(Color.parseColor("#AA000000"), 0)
    )

    volumeObserver = VolumeChangeObserver(context)
    volumeObserver.volumeChangeListener = object : VolumeChangeObserver.Companion.VolumeChangeListener() {
      override fun onVolumeChanged(volume: Int) {
        // Scales the system volume into the 0..1 range, for example volume 5 with a maximum of 15
        // gives about 0.333.
        if (manualPlaying) {
          this@ContainerCSJ5009.getTemplate()?.feedAd?.setVolume(volume / volumeObserver.getMaxVolume().toFloat())
        }
      }
    }
  }

  /**
   * Installs the callbacks that drive timing and the forwarded events, then makes both cover views
   * start playback on click.
   */
  override fun setupVideo(template: AdTemplateBase?) {
    super.setMCsjVideoListener(object : ContainerCSJVideoBase.CsjVideoListener() {
      override fun onLoad(): Boolean {
        adVideoStateListener?.apply {
          onVideoLoad()
        }
        return false
      }

      override fun onError(err: Int): Boolean {
        adVideoStateListener?.apply {
          onVideoError(err, "")
        }
        // After an error, timing is cleared so the next start begins a fresh segment from zero
        // played time.
        startTime = -1
        playedTime = 0
        return false
      }

      override fun onStart(): Boolean {
        (template as TemplateCsjFeedAd).feedAd.setIsQuiet(quiet)
        adVideoStateListener?.apply {
          onVideoStart()
        }
        // Opens a timing segment that accumulatePlayedTime closes.
        startTime = System.currentTimeMillis()
        if (!quiet) {
          (template as TemplateCsjFeedAd).feedAd.setVolume(volumeObserver.getCurrentVolume() / volumeObserver.getMaxVolume().toFloat())
        }
        // Returns true only if a resume happened since the last setPlaying.
        return resumed
      }

      override fun onPause(): Boolean {
        adVideoStateListener?.apply {
          onVideoPaused()
        }
        // Closes the current segment so paused time is not counted.
        accumulatePlayedTime()
        return false
      }

      override fun onResume(): Boolean {
        adVideoStateListener?.apply {
          onVideoContinue()
        }

        startTime = System.currentTimeMillis()
        resumed = true
        return false
      }

      override fun onComplete(ad: TTFeedAdProxy): Boolean {
        adVideoStateListener?.apply {
          onVideoCompleted()
        }
        accumulatePlayedTime()
        Logger2.d(tag, ad.getTitle() + ", 播放完成")
        completed = true
        return false
      }
    })

    nightCoverView.setOnClickListener(CoverClickListener())
    thumbPlayView.setOnClickListener(CoverClickListener())
  }

  /**
   * Records quiet, marks a manual start, hides both covers and moves the ad's video view into
   * videoContainer.
   */
  override fun setPlaying(quiet: Boolean) {
    val item = template
    if (item !is TemplateCsjFeedAd) {
      return
    }
    this.quiet = quiet
    manualPlaying = true
    started = true
    completed = false
    resumed = false

    nightCoverView.visibility = View.GONE
    videoCoverView.visibility = View.GONE

    Logger2.log(tag, "${getTemplate()?.feedAd?.getTitle()} , 手动开始播放")

    val adView: View? = item.feedAd?.getAdView()
    videoContainer.removeAllViews()
    if (adView != null) {
      // A View can only have one parent, so it is detached from any previous container before
      // addView.
      val parent = adView.parent
      if (parent is ViewGroup?) {
        parent?.removeView(adView)
      }
      prepareVideoContainer()
      videoContainer.addView(adView)
      item.feedAd?.setIsQuiet(quiet)
    }
  }

  /**
   * Returns to the cover state: it clears the video, shows both covers and notifies the listener
   * of a pause.
   */
  override fun play() {
    val item = template
    if (item !is TemplateCsjFeedAd) {
      return
    }

    manualPlaying = false
    nightCoverView.visibility = View.VISIBLE
    videoCoverView.visibility = View.VISIBLE

    Logger2.log(tag, "${getTemplate()?.feedAd?.getTitle()} , 手动停止播放")

    videoContainer.removeAllViews()
    adVideoStateListener?.onVideoPaused()

    // The pause event is reported only once per manual start and never after completion. started
    // is then cleared so a repeat call does nothing.
    if (!started || completed) return
    accumulatePlayedTime()
    ReportManager.EventType.VIDEO_PAUSE.report(item)
    playedTime = 0L
    started = false
  }

  override fun stop() {

  }

  /**
   * Stores the flag as the quiet state and applies it to the ad immediately.
   */
  override fun setStopped(z: Boolean) {
    quiet = z
    getTemplate()?.feedAd?.setIsQuiet(z)
  }

  override fun release() {

  }

  override fun setAdVideoStateListener(stateListener: AdVideoStateListener) {
    adVideoStateListener = stateListener
  }

  override fun loadImages(isTemplate: Boolean) {
    super.loadImages(isTemplate)
    // The video cover image URL, when present, is loaded into the thumbnail.
    getTemplate()?.feedAd?.getVideoCoverImage()?.getImageUrl()?.let { url ->
      AdImageLoader.display(url, videoThumbView, AdImageLoader.createBlackOptions(getContext()))
    }
  }

  override fun applyTemplate(template: AdTemplateBase) {
    super.applyTemplate(template)
    val data = template.adData
    val adInfo = data?.ext
    // For example, isShowH5Action 0 with isReady() false hides the action view, while either
    // condition being true keeps it.
    val shouldShowAction = (data != null && adInfo != null && adInfo.isShowH5Action == 1) || template.isReady()
    shouldShowAction.takeIf { !it }?.run {
      interactionLayout.getActionView()?.setVisibility(View.GONE)
    }
  }

  override fun updateThemeColor() {
    super.updateThemeColor()
    val adNameTextColor = ThemeColors.resolveColor(
      sceneTheme,
      R.color.g4_d,
      R.color.g4_n,
      R.color.g4_d,
      R.color.g4_n
    )

    // The action text takes the ad-name color only when stickOutAction is 1.
    template?.adData?.ext?.let {
      if (it.stickOutAction == 1) {
        interactionLayout.getActionView()?.run {
          this.setTextColor(adNameTextColor)
        }
      }
    }
    interactionLayout.getAdNameView()?.setTextColor(adNameTextColor)
  }

  override fun getDislikeView(): View? {
    return dislikeView
  }

  override fun getDesc(): TextView? {
    return descView
  }

  override fun getAdIcon(): ImageView? {
    return adIconView
  }

  override fun getInteractionLayout(): AdInteractionBase {
    return interactionLayout
  }

  override fun getVideoRootLayout(): FrameLayout? {
    return videoRootLayout
  }

  override fun getVideoContainer(): FrameLayout? {
    return videoContainer
  }

  override fun getPlayerNightCoverView(): View? {
    return null
  }

  override fun reset() {

  }

  /**
   * The whole container is the single click target.
   */
  override fun getClickViews(): List<View>? {
    val views = mutableListOf<View>()
    views.add(this)
    return views
  }

  /**
   * The action view is the only creative view.
   */
  override fun getCreativeViews(): List<View>? {
    val views = mutableListOf<View>()
    views.add(interactionLayout.getActionView())
    return views
  }

  /**
   * Adds the open segment to playedTime, for example start 1000 and now 4500 adds 3500 ms. It then
   * marks timing as stopped, and a call without an open segment only logs.
   */
  private fun accumulatePlayedTime() {
    if (startTime != -1L) {
      playedTime += System.currentTimeMillis() - startTime
      startTime = -1L
    } else {
      Logger2.d(tag, "暂停播放时长统计有误")
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    volumeObserver.register()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    volumeObserver.unregister()
  }

}
