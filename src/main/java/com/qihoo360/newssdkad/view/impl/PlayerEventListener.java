package com.qihoo360.newssdkad.view.impl;

import app.ads.AdEventListener2;
import app.ads.DateUtils;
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
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onEnterFullScreen");
      ContainerGdtApi6005.getVideoPlayer(this.container).hideTitle = false;
      TextView titleTextView = ContainerGdtApi6005.getVideoPlayer(this.container).getTitleTextView();
      titleTextView.setVisibility(0);
      ContainerGdtApi6005.setPaused(this.container, true);
   }

   @Override
   public final void onStop() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onExitFullScreen");
      TextView titleTextView = ContainerGdtApi6005.getVideoPlayer(this.container).getTitleTextView();
      titleTextView.setVisibility(4);
      ContainerGdtApi6005.setPaused(this.container, false);
   }

   @Override
   public final void onPrepared() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onPrepared");
      GdtApiRewardVideoAd template2 = ContainerGdtApi6005.getTemplate2(this.container);
      if(template2 != null && ContainerGdtApi6005.getTemplate2(this.container).shouldShowConfirm() != null) {
         ContainerGdtApi6005.getTemplate2(this.container).shouldShowConfirm().videoDuration = ContainerGdtApi6005.getVideoPlayer(this.container).getDuration() / 1000;
         if(ContainerGdtApi6005.getTemplate2(this.container).shouldShowConfirm().videoDuration > 0) {
            ContainerGdtApi6005.getCountDownText(this.container).setVisibility(0);
            ContainerGdtApi6005.getCountDownText(this.container).setText((CharSequence)DateUtils.formatDuration(ContainerGdtApi6005.getTemplate2(this.container).shouldShowConfirm().videoDuration));
         } else {
            ContainerGdtApi6005.getCountDownText(this.container).setVisibility(8);
         }
      }

      ContainerGdtApi6005.getAdInfoLayout(this.container).setVisibility(ContainerGdtApi6005.isAdInfoVisible(this.container)?0:8);
      ContainerGdtApi6005.getMuteCountLayout(this.container).setVisibility(0);
   }

   @Override
   public final boolean onRenderStart() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onMetadata");
      return false;
   }

   @Override
   public final boolean onBufferingStart() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onBufferStart");
      GdtApiRewardVideoAd template2 = ContainerGdtApi6005.getTemplate2(this.container);
      if(template2 != null && template2.shouldShowConfirm() != null) {
         ContainerGdtApi6005.getTemplate2(this.container).shouldShowConfirm().videoState = 1;
      }

      return false;
   }

   @Override
   public final boolean onBufferingEnd() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onBufferEnd");
      GdtApiRewardVideoAd template2 = ContainerGdtApi6005.getTemplate2(this.container);
      if(template2 != null && template2.shouldShowConfirm() != null) {
         ContainerGdtApi6005.getTemplate2(this.container).shouldShowConfirm().videoState = 0;
      }

      return false;
   }

   @Override
   public final void onSeekComplete() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onSeekComplete");
   }

   @Override
   public final void onComplete() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onPlayEnd");
      ContainerGdtApi6005.dispatchVideoEvent(this.container, ReportManager.VideoEvent.VIDEO_COMPLETE, ContainerGdtApi6005.getVideoPlayer(this.container).getDuration());
      ContainerGdtApi6005.getVideoPlayer(this.container).stopPlayback();
      ContainerGdtApi6005.getPlayerContainer(this.container).setVisibility(8);
      ContainerGdtApi6005.getEndSection(this.container).setVisibility(0);
      GdtApiRewardVideoAd template2 = ContainerGdtApi6005.getTemplate2(this.container);
      if(template2 != null) {
         AdEventListener2 adEventListener2 = template2.eventListener;
         if(adEventListener2 != null) {
            adEventListener2.onVideoComplete();
            adEventListener2.onRewardVerify(null);
         }
      }

   }

   @Override
   public final boolean onError(int errorCode) {
      Logger2.error(ContainerGdtApi6005.getLogTag(this.container), this + " error:", Integer.valueOf(errorCode));
      if(ContainerGdtApi6005.getTemplate2(this.container).shouldShowConfirm() != null) {
         ContainerGdtApi6005.getTemplate2(this.container).shouldShowConfirm().videoState = 2;
      }

      ContainerGdtApi6005.getPlayerContainer(this.container).setVisibility(8);
      ContainerGdtApi6005.getEndSection(this.container).setVisibility(0);
      GdtApiRewardVideoAd template2 = ContainerGdtApi6005.getTemplate2(this.container);
      if(template2 != null) {
         AdEventListener2 adEventListener2 = template2.eventListener;
         if(adEventListener2 != null) {
            adEventListener2.onVideoError();
         }
      }

      return false;
   }

   @Override
   public final void onPosition(long position) {
      ADVideoPlayer player = ContainerGdtApi6005.getVideoPlayer(this.container);
      if(!(player.getDuration() >= player.getCurrentPosition())) {
         player = null;
      }

      if(player != null) {
         // remaining seconds shown as two digits
         long remainingSeconds = (player.getDuration() - player.getCurrentPosition()) / 1000L;
         DecimalFormat format = new DecimalFormat("00");
         ContainerGdtApi6005.getCountDownText(this.container).setText((CharSequence)format.format(remainingSeconds));
      }

   }

   @Override
   public final void onPercentChanged(int percent) {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onProgressChange: " + percent);
   }

   @Override
   public final void onBufferingUpdate(int percent) {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onBufferingUpdate: " + percent);
   }

   @Override
   public final boolean onToggle(boolean pause) {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " shouldInterruptPause " + pause);
      if(pause) {
         ContainerGdtApi6005.dispatchVideoEvent(this.container, ReportManager.VideoEvent.VIDEO_PAUSE, ContainerGdtApi6005.getVideoPlayer(this.container).getCurrentPosition());
      } else {
         ContainerGdtApi6005.dispatchVideoEvent(this.container, ReportManager.VideoEvent.VIDEO_EXIT, ContainerGdtApi6005.getVideoPlayer(this.container).getCurrentPosition());
      }

      return super.onToggle(pause);
   }

   @Override
   public final boolean onFlag(boolean resume) {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " shouldInterruptResume " + resume);
      if(resume) {
         ContainerGdtApi6005.dispatchVideoEvent(this.container, ReportManager.VideoEvent.VIDEO_CONTINUE, ContainerGdtApi6005.getVideoPlayer(this.container).getCurrentPosition());
      }

      return super.onFlag(resume);
   }

   @Override
   public final boolean onLog(String playingUrl) {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " shouldInterruptStart");
      return super.onLog(playingUrl);
   }
}
