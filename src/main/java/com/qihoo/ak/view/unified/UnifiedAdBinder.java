/*
 * Binds one ad's data to the views held in a UnifiedBuilder. After create, chained setters store
 * the activity, ad data, listeners and video option. bind then puts one shared click listener on
 * the root view and on every child view that was supplied, and starts the root's visibility
 * monitoring. For show type 13, bind also requires a media view and adds an AutoPlayVideoPlayer to
 * it. The click and view-status listener objects hold this binder and read its package-private
 * fields, and the status listener also updates shownOnce and videoView.
 */
package com.qihoo.ak.view.unified;

import android.app.Activity;
import android.view.View;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.click.download.DownloadListenerRegistry;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.video.autoplay.AutoPlayVideoPlayer;
import com.qihoo.ak.video.media.PlayerCallback;
import com.qihoo.ak.view.AkRootView;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UnifiedAdBinder {
  private AkVideoOption videoOption;// 播放器选项
  UnifiedEventListener eventListener;// 事件回调监听，自渲染广告相关事件回调
  AkVideoListener videoListener;// 视频播放回调
  AdInfo adData; // 广告数据实体
  UnifiedBuilder builder;// 样式构造器
  /**
   * Held weakly so the binder does not keep the Activity alive; bind reads it, so setActivity must
   * be called before bind.
   */
  private WeakReference<Activity> activityRef; // 传给 AkRootView 的 Activity
  /**
   * 点击事件
   */
  private final View.OnClickListener clickListener = new UnifiedClickListener(this);
  /**
   * 监听广告状态相关
   */
  private final AkRootView.ViewStatusListener viewStatusListener = new UnifiedViewStatusListener(this);
  // 视频播放器
  AutoPlayVideoPlayer videoView;
  /**
   * 视频进度回调监听器
   */
  private final PlayerCallback videoEventListener = new UnifiedVideoListener(this);
  /**
   * 已上报的最大视频播放进度
   */
  int playProgress = -1;
  /**
   * 是否为首次曝光
   */
  protected final AtomicBoolean shownOnce = new AtomicBoolean(true);

  private UnifiedAdBinder(UnifiedBuilder builder) {
    this.builder = builder;
  }

  public static UnifiedAdBinder create(UnifiedBuilder builder) {
    return new UnifiedAdBinder(builder);
  }

  public final UnifiedAdBinder setActivity(Activity activity) {
    activityRef = new WeakReference<>(activity);
    return this;
  }

  public final UnifiedAdBinder setAdData(AdInfo adData) {
    this.adData = adData;
    return this;
  }

  public final UnifiedAdBinder setEventListener(UnifiedEventListener eventListener) {
    this.eventListener = eventListener;
    return this;
  }

  public final UnifiedAdBinder setDownloadListener(AkDownloadListener listener) {
    // The registry key is derived from adData, so setAdData must be called before this.
    DownloadListenerRegistry.getInstance().addListener(AkAdUtils.getDownloadPath(adData), listener);
    return this;
  }

  public final UnifiedAdBinder setVideoOption(AkVideoOption videoOption) {
    this.videoOption = videoOption;
    return this;
  }

  public final UnifiedAdBinder setVideoListener(AkVideoListener videoListener) {
    this.videoListener = videoListener;
    return this;
  }

  public final void bind() {
    AkRootView akRootView = builder.getAkRootView();
    if (akRootView == null) {
      if (eventListener != null) {
        eventListener.onBindFailed(ErrorCode.UNIFIED_NO_CONTENT_VIEW.getErrorCode(), "原生广告，缺少 AkRootView");
      }
      return;
    }

    akRootView.setViewStatusListener(viewStatusListener);
    akRootView.setActivity(activityRef.get());
    // Monitoring is stopped before rewiring and restarted only on a successful path below, so a
    // video ad without a media view is left unmonitored.
    akRootView.stopMonitor();

    // 绑定点击事件
    builder.getAkRootView().setOnClickListener(clickListener);
    // Child views are optional; each one that is present gets the same listener as the root, so a
    // tap anywhere goes through one click path.
    if (builder.getCallToActionView() != null) {
      builder.getCallToActionView().setOnClickListener(clickListener);
    }
    if (builder.getSourceView() != null) {
      builder.getSourceView().setOnClickListener(clickListener);
    }
    if (builder.getIconView() != null) {
      builder.getIconView().setOnClickListener(clickListener);
    }
    if (builder.getContentImgView() != null) {
      builder.getContentImgView().setOnClickListener(clickListener);
    }
    if (builder.getDescView() != null) {
      builder.getDescView().setOnClickListener(clickListener);
    }
    if (builder.getTitleView() != null) {
      builder.getTitleView().setOnClickListener(clickListener);
    }
    if (builder.getSmallImgView() != null) {
      builder.getSmallImgView().setOnClickListener(clickListener);
    }
    if (builder.getMultipleImgView() != null) {
      for (View view  : builder.getMultipleImgView()) {
        view.setOnClickListener(clickListener);
      }
    }

    // Every show type other than 13 finishes here, with monitoring on and no player created.
    int showType = AkAdUtils.getShowType(adData);  // 展示类型 13 为视频广告
    if (showType != 13) {
      akRootView.startMonitor();
      return;
    }

    // 视频广告
    if (builder.getMediaView() == null) {
      if (eventListener != null) {
        eventListener.onBindFailed(ErrorCode.UNIFIED_NO_CONTENT_VIEW.getErrorCode(), "视频广告，缺少 MediaView");
      }
      return;
    }
    akRootView.startMonitor();

    // The player gets the ad's video and content image plus the shared click listener, so taps on
    // the video take the same click path.
    videoView = new AutoPlayVideoPlayer(adData.content.video, adData.content.contentImg, videoOption, clickListener);
    videoView.setPlayerCallback(videoEventListener);
    // Width -1 and height -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the
    // player fills the container's width and sizes its height to its content.
    builder.getMediaView().addView(videoView, -1, -2);
  }

}
