package com.qihoo360.newssdkad.view.impl;

import app.ads.Logger2;
import app.ads.ReportManager;
import app.ads.VideoAttachObserver;

public final class VideoDetachListener implements VideoAttachObserver.Listener {
   final ContainerGdtApi6005 container;


   VideoDetachListener(ContainerGdtApi6005 container) {
      this.container = container;
   }

   @Override
   public final void onVideoDetached() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onVideoDetached");
      ContainerGdtApi6005.dispatchVideoEvent(this.container, ReportManager.VideoEvent.VIDEO_EXIT, ContainerGdtApi6005.getVideoPlayer(this.container).getCurrentPosition());
      ContainerGdtApi6005.getVideoPlayer(this.container).release();
   }

   @Override
   public final void onVideoRemoved() {
      Logger2.debug(ContainerGdtApi6005.getLogTag(this.container), this + " onVideoRemoved");
      ContainerGdtApi6005.dispatchVideoEvent(this.container, ReportManager.VideoEvent.VIDEO_EXIT, ContainerGdtApi6005.getVideoPlayer(this.container).getCurrentPosition());
      ContainerGdtApi6005.getVideoPlayer(this.container).release();
   }
}
