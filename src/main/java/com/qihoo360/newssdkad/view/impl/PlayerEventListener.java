/*
 * Drives the reward video ad's UI from player callbacks for a ContainerGdtApi6005 container,
 * writing directly into that container's fields. Start and stop toggle the title and the
 * pauseOnExit flag. onPrepared records the duration and lays out the countdown, and onPosition
 * keeps the countdown current. Buffering and error callbacks record a status code on the ad info.
 * Completion, pause, exit and resume are reported through handleVideoStatus, and completion and
 * error are also forwarded to the template's reward listener.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdEventListener2;
import app.ads.TokenFormatter;
import app.ads.GdtApiRewardVideoAd;
import app.ads.Logger2;
import app.ads.ReportManager;
import app.ads.VideoListenerChain;

import android.widget.TextView;

import com.qihoo360.newssdkad.view.ADVideoPlayer;

import java.text.DecimalFormat;

public final class PlayerEventListener extends VideoListenerChain.VideoStatusAdapter {
   final ContainerGdtApi6005 container;


   PlayerEventListener(ContainerGdtApi6005 container) {
      this.container = container;
   }

   @Override
   public final void onStart() {
      Logger2.debug(this.container.logTag, this + " onEnterFullScreen");
      this.container.videoPlayer.titleHidden = false;
      TextView titleTextView = this.container.videoPlayer.getTitleTextView();
      titleTextView.setVisibility(0);
      // Marks that leaving this state should pause playback. onStop clears the flag again.
      this.container.pauseOnExit = true;
   }

   @Override
   public final void onStop() {
      Logger2.debug(this.container.logTag, this + " onExitFullScreen");
      TextView titleTextView = this.container.videoPlayer.getTitleTextView();
      // 4 is INVISIBLE, so the title stays in the layout and keeps its space.
      titleTextView.setVisibility(4);
      this.container.pauseOnExit = false;
   }

   @Override
   public final void onPrepared() {
      Logger2.debug(this.container.logTag, this + " onPrepared");
      GdtApiRewardVideoAd template2 = this.container.template3;
      if(template2 != null && this.container.template3.getAdInfo() != null) {
         // Player duration is in milliseconds, stored here in whole seconds. For example, 15500 ms
         // becomes 15, and anything under 1000 ms becomes 0, which hides the countdown.
         this.container.template3.getAdInfo().duration = this.container.videoPlayer.getDuration() / 1000;
         if(this.container.template3.getAdInfo().duration > 0) {
            this.container.countDownText.setVisibility(0);
            this.container.countDownText.setText((CharSequence)TokenFormatter.formatDuration(this.container.template3.getAdInfo().duration));
         } else {
            this.container.countDownText.setVisibility(8);
         }
      }

      this.container.adInfoLayout.setVisibility(this.container.adInfoVisible?0:8);
      this.container.muteCountLayout.setVisibility(0);
   }

   @Override
   public final boolean onRenderStart() {
      Logger2.debug(this.container.logTag, this + " onMetadata");
      return false;
   }

   @Override
   public final boolean onBufferingStart() {
      Logger2.debug(this.container.logTag, this + " onBufferStart");
      GdtApiRewardVideoAd template2 = this.container.template3;
      if(template2 != null && template2.getAdInfo() != null) {
         // 1 marks buffering in progress, cleared back to 0 in onBufferingEnd. onError uses 2.
         this.container.template3.getAdInfo().videoStatus = 1;
      }

      return false;
   }

   @Override
   public final boolean onBufferingEnd() {
      Logger2.debug(this.container.logTag, this + " onBufferEnd");
      GdtApiRewardVideoAd template2 = this.container.template3;
      if(template2 != null && template2.getAdInfo() != null) {
         this.container.template3.getAdInfo().videoStatus = 0;
      }

      return false;
   }

   @Override
   public final void onSeekComplete() {
      Logger2.debug(this.container.logTag, this + " onSeekComplete");
   }

   @Override
   public final void onComplete() {
      Logger2.debug(this.container.logTag, this + " onPlayEnd");
      // Completion is reported with the full duration as the position, before the video view is
      // stopped.
      this.container.handleVideoStatus(ReportManager.VideoEvent.VIDEO_COMPLETE, this.container.videoPlayer.getDuration());
      this.container.videoPlayer.getVideoView().stop();
      this.container.playerContainer.setVisibility(8);
      this.container.endSection.setVisibility(0);
      GdtApiRewardVideoAd template2 = this.container.template3;
      if(template2 != null) {
         AdEventListener2 adEventListener2 = template2.rewardListener;
         if(adEventListener2 != null) {
            adEventListener2.onVideoComplete();
            // Both reward callbacks fire only when the template and its listener are present, and
            // the reward is verified with no extra data.
            adEventListener2.onRewardVerify(null);
         }
      }

   }

   @Override
   public final boolean onError(int errorCode) {
      Logger2.error(this.container.logTag, this + " error:", Integer.valueOf(errorCode));
      if(this.container.template3.getAdInfo() != null) {
         // Unlike the other callbacks, this status update reads template3 without a null test
         // before dereferencing it.
         this.container.template3.getAdInfo().videoStatus = 2;
      }

      this.container.playerContainer.setVisibility(8);
      this.container.endSection.setVisibility(0);
      GdtApiRewardVideoAd template2 = this.container.template3;
      if(template2 != null) {
         AdEventListener2 adEventListener2 = template2.rewardListener;
         if(adEventListener2 != null) {
            adEventListener2.onVideoError();
         }
      }

      return false;
   }

   @Override
   public final void onPosition(long position) {
      ADVideoPlayer player = this.container.videoPlayer;
      // The countdown is skipped when the position runs past the duration, which would make the
      // remainder negative.
      if(!(player.getDuration() >= player.getCurrentPosition())) {
         player = null;
      }

      if(player != null) {
         // remaining seconds shown as two digits
         long remainingSeconds = (player.getDuration() - player.getCurrentPosition()) / 1000L;
         DecimalFormat format = new DecimalFormat("00");
         this.container.countDownText.setText((CharSequence)format.format(remainingSeconds));
      }

   }

   @Override
   public final void onPercentChanged(int percent) {
      Logger2.debug(this.container.logTag, this + " onProgressChange: " + percent);
   }

   @Override
   public final void onBufferingUpdate(int percent) {
      Logger2.debug(this.container.logTag, this + " onBufferingUpdate: " + percent);
   }

   @Override
   public final boolean onToggle(boolean pause) {
      Logger2.debug(this.container.logTag, this + " shouldInterruptPause " + pause);
      if(pause) {
         // Pause is reported as VIDEO_PAUSE and the opposite case as VIDEO_EXIT, both at the
         // current position. The superclass still decides the return value.
         this.container.handleVideoStatus(ReportManager.VideoEvent.VIDEO_PAUSE, this.container.videoPlayer.getCurrentPosition());
      } else {
         this.container.handleVideoStatus(ReportManager.VideoEvent.VIDEO_EXIT, this.container.videoPlayer.getCurrentPosition());
      }

      return super.onToggle(pause);
   }

   @Override
   public final boolean onFlag(boolean resume) {
      Logger2.debug(this.container.logTag, this + " shouldInterruptResume " + resume);
      // Only a true resume is reported. The superclass result is returned either way.
      if(resume) {
         this.container.handleVideoStatus(ReportManager.VideoEvent.VIDEO_CONTINUE, this.container.videoPlayer.getCurrentPosition());
      }

      return super.onFlag(resume);
   }

   @Override
   public final boolean onLog(String playingUrl) {
      Logger2.debug(this.container.logTag, this + " shouldInterruptStart");
      return super.onLog(playingUrl);
   }
}
