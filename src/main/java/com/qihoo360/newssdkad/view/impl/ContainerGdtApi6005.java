/*
 * Shows a rewarded-video ad inside a container view. It binds text and images from a
 * GdtApiRewardVideoAd, plays the ad's landing-page video, and reports playback events to the ad's
 * helper. The constructor finds the child views. onBindTemplate then attaches the player listeners
 * and resets the player. onTemplateSet, which must run on the main thread, binds the content,
 * wires the click handlers, shows the player section and tries to autoplay. The lifecycle
 * overrides update playState, and that value decides whether autoplay may run and whether playback
 * restarts. soundOn, adClicked and playState are shared by the click handlers, the autoplay path
 * and the lifecycle methods.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.NetworkUtils;
import app.ads.Scheduler;
import app.ads.GopSdk;
import app.ads.R;
import app.ads.AdEvent;
import app.ads.ReportManager;
import app.ads.AdEventListener2;
import app.ads.Logger2;
import app.ads.AdThemeManager;
import app.ads.AdTemplateBase;
import app.ads.DownloadInfo;
import app.ads.GdtApiAd;
import app.ads.GdtApiTemplateAd;
import app.ads.GdtApiRewardVideoAd;
import app.ads.AdImageLoader;
import app.ads.AdContainerView;
import app.ads.WifiDialogHelper;
import app.ads.VideoListenerChain;
import app.ads.ScreenVideoDetach;
import app.ads.AdViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.ADVideoPlayer;
import com.qihoo360.newssdkad.view.RoundedImageView;

import reform.utils.ToastHelper;

public final class ContainerGdtApi6005 extends AdContainerView {

  /**
   * Tag passed to every Logger2.debug call in this class.
   */
  final String logTag = "ContainerGdtApi6005";

  /**
   * Player section; onTemplateSet makes it visible and hides endSection.
   */
  final FrameLayout playerContainer;
  final ADVideoPlayer videoPlayer;
  final TextView countDownText;
  private final ImageView muteButton;

  final RelativeLayout adInfoLayout;
  private final RoundedImageView appIconView;
  private final TextView playingTitle;
  private final TextView playingDesc;
  private final TextView playingAction;
  private final TextView adTagText;
  private final ImageView adIcon;

  final RelativeLayout endSection;
  private final RoundedImageView endAppIcon;
  private final TextView endTitle;
  private final TextView endDesc;
  private final TextView endAction;
  private final ImageView endBackground;
  final LinearLayout muteCountLayout;
  /**
   * Kept in step with muteButton's selected state and the player's audio by mute() and unmute();
   * onAdClose reapplies it after a restart.
   */
  private boolean soundOn = true;
  /**
   * 是否显示播放中的广告信息栏
   */
  boolean adInfoVisible = true;

  /**
   * 为 true 时，退出事件按暂停上报
   */
  boolean pauseOnExit;
  /**
   * Set when onAdClick accepts a click, and it blocks autoPlayIfVisible. Only onTemplateSet clears
   * it again.
   */
  private boolean adClicked;
  private ImageView close;

  /**
   * Null until the template is known to be a reward video ad, either in the constructor or in
   * onTemplateSet.
   */
  GdtApiRewardVideoAd template3;
  // 3: 播放中, 4: 已暂停, 6: 已销毁
  private int playState;
  /**
   * Invoked when the close button is pressed and when loadVideo finds no network.
   */
  private Function0<Unit> rewardVideoCloseListener;
  /**
   * Both listeners are created anew in each onBindTemplate, with this container as the target.
   */
  private VideoListenerChain.VideoStatusAdapter videoPlayerStatusListener;
  private ScreenVideoDetach.Listener screenVideoDetachListener;

  public ContainerGdtApi6005(Context context, AdTemplateBase template) {
    super(context, template);
    if (template instanceof GdtApiRewardVideoAd) {
      template3 = (GdtApiRewardVideoAd) template;
    }
    // The layout is inflated into this view, so every findViewById below depends on this call
    // coming first.
    inflate(context, R.layout.adsdk_container_view_6005, this);
    endSection = (RelativeLayout) findViewById(R.id.gdtapi_video_end_section_6005);
    playerContainer = (FrameLayout) findViewById(R.id.gdtapi_video_player_container);
    videoPlayer = (ADVideoPlayer) findViewById(R.id.gdtapi_video_player_6005);
    countDownText = findViewById(R.id.gdtapi_video_count_down_6005);
    muteButton = findViewById(R.id.gdtapi_video_mute_6005);
    adInfoLayout = findViewById(R.id.gdtapi_playing_ad_info);
    appIconView = findViewById(R.id.gdtapi_playing_app_icon_6005);
    playingTitle = findViewById(R.id.gdtapi_playing_title_6005);
    playingDesc = findViewById(R.id.gdtapi_playing_desc_6005);
    playingAction = findViewById(R.id.gdtapi_palying_action_6005);
    adTagText = findViewById(R.id.gdtapi_ad_tag);
    adIcon = findViewById(R.id.gdtapi_ad_tag_img);
    close = findViewById(R.id.gdtapi_close);
    endAppIcon = findViewById(R.id.gdtapi_image_app_icon_6005);
    endTitle = findViewById(R.id.gdtapi_title_6005);
    endDesc = findViewById(R.id.gdtapi_desc_6005);
    endAction = findViewById(R.id.gdtapi_action_6005);
    endBackground = findViewById(R.id.gdtapi_video_end_bg);
    muteCountLayout = findViewById(R.id.gdtapi_mute_count);
  }

  /**
   * Attaches fresh status and detach listeners, then clears the paused flag and resets both the
   * player and its video view, so a reused container starts from a clean player.
   */
  @Override
  public void onBindTemplate(AdTemplateBase template) {
    videoPlayerStatusListener = new PlayerEventListener(this);
    screenVideoDetachListener = new VideoDetachListener(this);
    videoPlayer.setScreenVideoDetachListener(screenVideoDetachListener);
    videoPlayer.setVideoPlayerStatusListener(videoPlayerStatusListener);
    videoPlayer.paused = false;
    videoPlayer.reset();
    videoPlayer.getVideoView().reset();
  }

  @Override
  public void onTemplateSet(AdTemplateBase template) {
    // Any other template type is ignored entirely, and visibility and listeners are left as they
    // were.
    if (!(template instanceof GdtApiTemplateAd)) {
      return;
    }
    template3 = (GdtApiRewardVideoAd) template;
    Logger2.debug(logTag, "doUpdateView, " + this);
    // Cleared so a newly set ad can autoplay even if the previous one was clicked.
    adClicked = false;
    setVisibility(VISIBLE);
    // An invalid template is made visible but nothing is bound, no click handlers are set and
    // onAdShow is not sent.
    if (!template3.isValid()) {
      return;
    }
    // 需在主线程调用
    if (Looper.myLooper() != Looper.getMainLooper()) {
      // This check comes after setVisibility, so a call off the main thread has already changed
      // visibility before it throws.
      throw new RuntimeException("must called in Main thread");
    }
    adInfoVisible = adInfoVisible;
    // The info bar is only updated while the video is playing; otherwise its visibility is left as
    // it was.
    if (videoPlayer != null && videoPlayer.isPlaying()) {
      adInfoLayout.setVisibility(adInfoVisible ? VISIBLE : GONE);
    }
    onBindFinished();
    updateImages(AdThemeManager.isThemeOverride());
    bindAdInfo();
    muteButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (soundOn) {
          mute();
        } else {
          unmute();
        }
      }
    });
    // onAdVideoBarClick is sent even when onAdClick rejects the click.
    playingAction.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        onAdClick(view);
        final AdEventListener2 eventListener2 = template3.rewardListener;
        if (eventListener2 != null) eventListener2.onAdVideoBarClick();
      }
    });
    endAction.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        onAdClick(view);
      }
    });
    // Order on close: the local close listener, then reportClose, then the reward listener's
    // onAdClose.
    close.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (rewardVideoCloseListener != null) rewardVideoCloseListener.invoke();
        template.reportClose(ContainerGdtApi6005.this, null);
        final AdEventListener2 eventListener2 = template3.rewardListener;
        if (eventListener2 != null) eventListener2.onAdClose();
      }
    });
    endSection.setVisibility(GONE);
    playerContainer.setVisibility(VISIBLE);
    // In full-screen layout with the video already playing, autoplay is posted to the view's
    // message queue, so its checks run later instead of now.
    if (videoPlayer.fullScreenLayout && videoPlayer.isPlaying()) {
      post(new Runnable() {
        @Override
        public void run() {
          autoPlayIfVisible();
        }
      });
    } else {
      autoPlayIfVisible();
    }
    final AdEventListener2 eventListener2 = template3.rewardListener;
    // onAdShow is sent after the autoplay attempt, whether or not playback started.
    if (eventListener2 != null) eventListener2.onAdShow();
  }

  /**
   * Fills the playing bar and the end section with the same text. The description comes from the
   * ad info. The title prefers the download app name and falls back to the template title. No
   * title is set when there is no DownloadInfo.
   */
  private void bindAdInfo() {
    GdtApiAd adsModel = template3.getAdInfo();
    if (adsModel != null) {
      String desc = adsModel.getDesc();
      if (desc != null) {
        playingDesc.setText(desc);
        endDesc.setText(desc);
      }
    }
    DownloadInfo downloadInfo = template.getDownloadInfo();
    if (downloadInfo != null) {
      if (!TextUtils.isEmpty(downloadInfo.appName)) {
        endTitle.setText(downloadInfo.appName);
        playingTitle.setText(downloadInfo.appName);
      } else {
        endTitle.setText(template3.getTitle());
        playingTitle.setText(template3.getTitle());
      }
    }
    setButtonText(playingAction, endAction);
  }

  /**
   * For each button: when the template is ready, AdViewUtils draws the label from the download
   * state with progress capped at 100 (a progress of 130 is passed as 100). Otherwise the label is
   * the extra tag, or the check-detail string when that tag is empty.
   */
  private void setButtonText(TextView... btns) {
    for (TextView btn : btns) {
      if (template3.isReady()) {
        Context context = getContext();
        int downloadState = template3.downloadState;
        boolean hasCompName = AdViewUtils.INSTANCE.isYoulikeScene((AdTemplateBase) template3);
        String buttonText = template3.getExtraTag();
        String btnText = hasCompName ? buttonText : buttonText;
        AdViewUtils.INSTANCE.setButtonText(context, btn, downloadState, btnText, Math.min(100, template3.progress));
      } else {
        btn.setText(TextUtils.isEmpty(template3.getExtraTag())
                ? getResources().getText(R.string.adsdk_check_detail)
                : template3.getExtraTag());
      }
    }
  }

  /**
   * Reports a video event at most once per state change and stores it as the ad's videoState.
   * playTime is in milliseconds.
   */
  void handleVideoStatus(ReportManager.VideoEvent videoEvent, int playTime) {
    GdtApiTemplateAd mTemplateGdtApi = (GdtApiTemplateAd) template3;
    if (mTemplateGdtApi == null) {
      return;
    }
    try {
      if (mTemplateGdtApi.getAdInfo() == null) {
        return;
      }
      ReportManager.VideoEvent last = mTemplateGdtApi.getAdInfo().videoState;
      Logger2.debug(logTag, "onVideoChange last: " + last + " status: " + videoEvent + " " + playTime);
      // && binds tighter than ||. An event equal to the last one is dropped, and so is EXIT when
      // nothing was stored yet or the video already completed.
      if (videoEvent == last || (last == null || last == ReportManager.VideoEvent.VIDEO_COMPLETE)
              && videoEvent == ReportManager.VideoEvent.VIDEO_EXIT) {
        return;
      }
      // With pauseOnExit, EXIT is reported as PAUSE. Example: last=PAUSE, event=EXIT becomes
      // PAUSE, which equals last and returns. last=START, event=EXIT is reported as PAUSE.
      if (pauseOnExit) {
        if (videoEvent == ReportManager.VideoEvent.VIDEO_EXIT) {
          videoEvent = ReportManager.VideoEvent.VIDEO_PAUSE;
        }
        // 上面代码的if部分如果执行过，所以这里需要再次判断videoEvent
        if (videoEvent == last) {
          return;
        }
      }
      Logger2.debug(logTag, "video dot: " + videoEvent + " " + playTime);
      //Report video event。
      if (mTemplateGdtApi.getAdInfo().getHelper() != null) {
        switch (videoEvent) {
          case VIDEO_PAUSE:
            Logger2.debug(logTag, "播放暂停");
            // Integer division turns milliseconds into whole seconds, for example 12500 becomes
            // 12.
            mTemplateGdtApi.getAdInfo().reportVideoStatus(playTime / 1000, pauseOnExit);
            mTemplateGdtApi.getAdInfo().getHelper().report(AdEvent.VIDEO_PAUSE);
            break;
          case VIDEO_START:
            Logger2.debug(logTag, "播放开始");
            mTemplateGdtApi.getAdInfo().videoBeginTime = playTime / 1000;
            mTemplateGdtApi.getAdInfo().getHelper().report(AdEvent.VIDEO_START);
            break;
          case VIDEO_COMPLETE:
            Logger2.debug(logTag, "播放完成");
            mTemplateGdtApi.getAdInfo().reportVideoStatus(playTime / 1000, pauseOnExit);
            mTemplateGdtApi.getAdInfo().getHelper().report(AdEvent.VIDEO_COMPLETE);
            break;
          case VIDEO_CONTINUE:
            Logger2.debug(logTag, "播放继续");
            // Continuing playback mutes the audio before the event is reported.
            mute();
            mTemplateGdtApi.getAdInfo().videoBeginTime = playTime / 1000;
            mTemplateGdtApi.getAdInfo().getHelper().report(AdEvent.VIDEO_CONTINUE);
            break;
          case VIDEO_EXIT:
            Logger2.debug(logTag, "播放退出");
            mTemplateGdtApi.getAdInfo().reportVideoStatus(playTime / 1000, pauseOnExit);
            mTemplateGdtApi.getAdInfo().getHelper().report(AdEvent.VIDEO_EXIT);
            break;
          default:
            break;
        }
      }
      // Any stored event other than START marks the video as no longer on its first play.
      if (videoEvent != ReportManager.VideoEvent.VIDEO_START) {
        mTemplateGdtApi.getAdInfo().isVideoFirstPlay = false;
      }
      // 重点：保存状态
      mTemplateGdtApi.getAdInfo().videoState = videoEvent;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Autoplay runs only on Wi-Fi, when the video is not playing, no click has been accepted, and
   * the container is not in the paused state 4 set by onAdShow2. It then marks the ad as
   * autoplayed and starts with sound on.
   */
  private void autoPlayIfVisible() {
    if (NetworkUtils.isWifi(getContext())
            && !videoPlayer.isPlaying()
            && !adClicked
            && playState != 4) {

      if (template3 != null && template3.getAdInfo() != null) {
        template3.getAdInfo().autoPlay = true;
      }
      playIfLoaded();
      unmute();
    }
  }

  /**
   * Playback only starts when tryEnterTemplate accepts template3.
   */
  private void playIfLoaded() {
    if ( !tryEnterTemplate(template3)) {
      return;
    }
    playLandingVideo();
  }

  /**
   * Does nothing when there is no landing page. Otherwise it resets the player and hides its title
   * before loading the landing page as the video URL. Errors are printed and swallowed.
   */
  private void playLandingVideo() {
    try {
      if (template3 != null
              && template3.getAdInfo() != null
              && !TextUtils.isEmpty(template3.getAdInfo().getLandingPage())) {
        videoPlayer.reset();
        videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        videoPlayer.setBackgroundResource(R.color.common_000000);
        loadVideo("", template3.getAdInfo().getLandingPage());
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Connected on Wi-Fi, it plays now and reports START at time 0. On another network it asks
   * first: confirm plays and reports, cancel only stores the URL. With no connection it shows a
   * toast, runs the close listener and sends onVideoError. The title is set in every branch.
   */
  private void loadVideo(final String title, final String url) {
    if (NetworkUtils.isConnected(getContext())) {
      if (NetworkUtils.isWifi(getContext())) {
        videoPlayer.startPlay(url);
        videoPlayer.getVideoView().setVisibility(View.VISIBLE);
        handleVideoStatus(ReportManager.VideoEvent.VIDEO_START, 0);
      } else {
        WifiDialogHelper.showWifiTip(this, new WifiDialogHelper.WifiTipCallback() {
          @Override
          public void onConfirm() {
            videoPlayer.startPlay(url);
            videoPlayer.getVideoView().setVisibility(View.VISIBLE);
            handleVideoStatus(ReportManager.VideoEvent.VIDEO_START, 0);
          }

          @Override
          public void onCancel() {
            videoPlayer.setUrl(url);
          }
        });
      }
    } else {
      ToastHelper.getInstance().show(GopSdk.getContext(), R.string.tips_error_net, false);
      if (rewardVideoCloseListener != null) rewardVideoCloseListener.invoke();
      final AdEventListener2 eventListener2 = template3.rewardListener;
      if (eventListener2 != null) eventListener2.onVideoError();
    }
    videoPlayer.setTitle(title);
  }

  /**
   * Turns sound on: soundOn, the button's selected state and the player audio are set together.
   */
  private void unmute() {
    soundOn = true;
    muteButton.setSelected(soundOn);
    videoPlayer.unmuteAudio();
  }

  /**
   * Turns sound off and updates the same three places as unmute.
   */
  private void mute() {
    soundOn = false;
    muteButton.setSelected(soundOn);
    videoPlayer.muteAudio();
  }

  /**
   * Marks the container as playing (3). Only if it was paused (4) does it reset the video view,
   * restart the player and reapply the current sound setting.
   */
  @Override
  public void onAdClose() {
    super.onAdClose();
    Logger2.debug(logTag, this + " onResume()");
    int lastPlayState = playState;
    playState = 3;

    videoPlayer.paused = false;
    if (lastPlayState == 4) {
      videoPlayer.getVideoView().reset();
      videoPlayer.start();
      if (soundOn) {
        unmute();
      } else {
        mute();
      }
    }
  }

  /**
   * Pauses the player and sets state 4, which keeps autoPlayIfVisible from starting playback until
   * onAdClose changes the state.
   */
  @Override
  public void onAdShow2() {
    Logger2.debug(logTag, this + " onPause()");
    playState = 4;
    videoPlayer.pause();
  }

  /**
   * Sets state 6 and releases the player.
   */
  @Override
  public void onAdReward() {
    super.onAdReward();
    Logger2.debug(logTag, this + " onDestroy()");
    playState = 6;
    videoPlayer.release();
  }

  /**
   * The result is whatever the player's back-press handling returns.
   */
  @Override
  public boolean isClosed() {
    Logger2.debug(logTag, this + " onBackPressed()");
    return videoPlayer.handleBackPressed();
  }

  /**
   * Losing focus pauses the player; gaining focus does not resume it.
   */
  @Override
  public void onFocus(boolean hasFocus) {
    Logger2.debug(logTag, this + " onFocus()");
    if ( !hasFocus) {
      videoPlayer.pause();
    }
  }

  /**
   * Loads the first of the ad's multiple images into the end background and the icon into both
   * icon views. The flag is only passed on to updateAdIcon.
   */
  public void updateImages(boolean focusedOrResumed) {
    String coverImgUrl = null;
    GdtApiAd coverAdsModel;
    String[] coverList;
    if (template3 != null && (coverAdsModel = template3.getAdInfo()) != null
            && (coverList = coverAdsModel.getMultiImgs()) != null) {
      coverImgUrl = coverList[0];
    }
    if (coverImgUrl != null) {
      String url = template3.getAdInfo().getMultiImgs()[0];
      Logger2.debug(logTag, "url = " + url);
      AdImageLoader.display(url, endBackground,
              AdImageLoader.createPlaceholderOptions(getContext()));
    }
    final GdtApiAd adsModel = template3.getAdInfo();
    if (adsModel != null) {
      final String iconUrl = adsModel.getIconUrl();
      if (iconUrl != null) {
        AdImageLoader.display(iconUrl, appIconView,
                AdImageLoader.createPlaceholderOptions(getContext()));
        AdImageLoader.display(iconUrl, endAppIcon,
                AdImageLoader.createPlaceholderOptions(getContext()));
      }
    }
    updateAdIcon(focusedOrResumed);
  }

  @Override
  public void onVisibilityChanged2(boolean isViewVisible) {
    updateImages(isViewVisible);
  }

  /**
   * Rebinds the text through Scheduler instead of calling bindAdInfo directly.
   */
  @Override
  public void renderContent() {
    Scheduler.INSTANCE.postAction(new Function0<Unit>() {
      @Override
      public Unit invoke() {
        bindAdInfo();
        return Unit.INSTANCE;
      }
    });
  }

  @Override
  public ImageView getAdIcon() {
    return adIcon;
  }

  public void setRewardVideoCloseListener(final Function0<Unit>
                                                  rewardVideoCloseListener) {
    this.rewardVideoCloseListener = rewardVideoCloseListener;
  }

  /**
   * A null view is ignored. When tryEnterTemplate accepts the click, it blocks later autoplay and
   * forwards the touch-down and touch-up points of this view to the template.
   */
  private void onAdClick(View v) {
    if (v != null && tryEnterTemplate(template3)) {
      adClicked = true;
      template3.onTouchPosition(this, touchDownPoint, touchUpPoint);
    }
  }
}
