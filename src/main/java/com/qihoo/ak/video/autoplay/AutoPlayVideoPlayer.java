/*
 * Video player with a cover-and-controls view that pauses and resumes itself as it becomes
 * visible, attaches, detaches or scrolls sideways. Options set label text, sound and auto-play
 * once in the constructor. Afterwards, window and visibility callbacks drive playback, but
 * resumePlayback plays only when auto-play is on. Detaching releases the player, and
 * releaseDelayed also hands an EarlyExitTask to the main thread.
 */
package com.qihoo.ak.video.autoplay;

import android.graphics.Rect;
import android.view.View;

import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.video.controller.PlayerControllerView;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;

/**
 * 封面+播放 窗口,窗口支持自动播放
 */
public final class AutoPlayVideoPlayer extends AkVideoPlayerImpl {

   /**
    * Set in the constructor before the label and sound setters, which dereference it; release()
    * sets it back to null.
    */
   private PlayerControllerView playerView;

    /**
     * 创建视频播放器
     * @param videoUrl      播放地址
     * @param coverUrl      封面地址
     * @param autoPlayOption  播放参数选项集
     * @param clickListener  视频窗口更多按钮点击事件回调外部处理
     */
    public AutoPlayVideoPlayer(String videoUrl, String coverUrl, AkVideoOption autoPlayOption, View.OnClickListener clickListener) {
      super(AppContext.getContext());

      PlayerControllerView controllerView = new PlayerControllerView(AppContext.getContext(), coverUrl);
      setController(controllerView);
      controllerView.setMoreClickListener(clickListener);
      controllerView.bindTapListener();

      this.playerView = controllerView;
      // A null option set means an empty label, the sound flag false and no auto-play.
      if (autoPlayOption != null) {
         setLabelText(autoPlayOption.getLabelText());
         setControllerSound(autoPlayOption.isSound());
         setAutoPlay(autoPlayOption.isAutoPlay());
      } else {
         setLabelText("");
         setControllerSound(false);
         setAutoPlay(false);
      }
      setUrl(videoUrl);
      setFocusable(true);
      setFocusableInTouchMode(true);
      requestFocus();
   }

   /**
    * Left edge of the local visible rect seen on the previous isFocused call, used to detect
    * horizontal scrolling.
    */
   private int lastLeft = 0;

   protected final void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      if (visibility == VISIBLE) {
         Logger2.w("NativeAutoPlayVideoPlayerImpl :   onVisibilityChanged  VISIBLE");
         this.resumePlayback();
      } else {
         Logger2.w("NativeAutoPlayVideoPlayerImpl :   onVisibilityChanged  GONE");
         this.pausePlayback();
      }

   }
   /**
    * 根据可见区域左边界的变化暂停或恢复播放
    */
   public final boolean isFocused() {
      Rect rect = new Rect();
      this.getLocalVisibleRect(rect);
      // Only a change in the left edge acts: with lastLeft 0 and rect.left 120 the view is partly
      // off to the left, so playback pauses; a later call with rect.left 0 gives diff 120 and
      // calls resumeVideo. An unchanged edge does nothing.
      int diff = this.lastLeft - rect.left;
      if (diff != 0) {
         if (rect.left != 0) {
            Logger2.w("NativeAutoPlayVideoPlayerImpl :   r.left != 0");
            if (this.isPlaying()) {
               this.pausePlayback();
            }
         } else {
            Logger2.w("NativeAutoPlayVideoPlayerImpl :   r.left == 0");
            this.resumeVideo();
         }
      }

      this.lastLeft = rect.left;
      // The checks above run on every focus query; the returned answer itself comes from the base
      // view.
      return super.isFocused();
   }

   protected final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // autoPlay is inherited from the base player; an idle player is started fresh, otherwise it
      // is resumed.
      if (!this.autoPlay) {
         Logger2.w("NativeAutoPlayVideoPlayerImpl :   onAttachedToWindow  is not auto start play");
      } else if (this.isIdle()) {
         Logger2.w("NativeAutoPlayVideoPlayerImpl :   onAttachedToWindow  is IDLE start play");
         this.startPlayback();
      } else {
         Logger2.w("NativeAutoPlayVideoPlayerImpl :   onAttachedToWindow  resumeVideoPlayer");
         this.resumePlayback();
      }

   }

   public synchronized void resumePlayback() {
      Logger2.w("NativeAutoPlayVideoPlayerImpl : playbackVideo");
      if (this.autoPlay) {
         this.play();
      }

   }

   protected final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      Logger2.w("NativeAutoPlayVideoPlayerImpl :   onDetachedFromWindow  releaseVideoPlayer");
      this.releaseVideoPlayer();
   }

   public final synchronized void release() {
      if (this.playerView != null) {
         this.playerView.clearCover();
         this.playerView = null;
      }
   }

   private void setLabelText(String labelText) {
      this.playerView.setMoreButtonText(labelText);
   }

   private void setControllerSound(boolean sound) {
      this.playerView.setLocked(sound);
   }

   /**
    * 在主线程提前结束尚未开始的播放,并释放播放器
    */
   public final void releaseDelayed() {
      // The early-exit check is handed to the main thread, then the player is released here.
      AppContext.runOnMainThread(new EarlyExitTask(this));
      this.releaseVideoPlayer();
   }

}
