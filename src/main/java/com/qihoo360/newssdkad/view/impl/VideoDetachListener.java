/*
 * Reports the ad video as exited and releases the player when it is detached from or removed from
 * the screen, acting on a ContainerGdtApi6005 container.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.Logger2;
import app.ads.ReportManager;
import app.ads.ScreenVideoDetach;

public final class VideoDetachListener implements ScreenVideoDetach.Listener {
   final ContainerGdtApi6005 container;


   VideoDetachListener(ContainerGdtApi6005 container) {
      this.container = container;
   }

   @Override
   public final void onVideoDetached() {
      Logger2.debug(this.container.logTag, this + " onVideoDetached");
      // The position is read for the exit report before release, since the player is torn down
      // right after.
      this.container.handleVideoStatus(ReportManager.VideoEvent.VIDEO_EXIT, this.container.videoPlayer.getCurrentPosition());
      this.container.videoPlayer.release();
   }

   @Override
   public final void onVideoRemoved() {
      Logger2.debug(this.container.logTag, this + " onVideoRemoved");
      this.container.handleVideoStatus(ReportManager.VideoEvent.VIDEO_EXIT, this.container.videoPlayer.getCurrentPosition());
      this.container.videoPlayer.release();
   }
}
