/*
 * Main-thread check that, if the owning player never started, stops it and reports an error
 * through its player callback with the message "提前退出".
 */
package com.qihoo.ak.video.autoplay;

import com.qihoo.ak.video.media.PlayerCallback;

final class EarlyExitTask implements Runnable {
    private AutoPlayVideoPlayer owner;

    EarlyExitTask(AutoPlayVideoPlayer owner) {
       this.owner = owner;
    }

    public final void run() {
       if (!this.owner.isStarted()) {
          PlayerCallback callback = this.owner.getPlayerCallback();
          this.owner.stopPlayback();
          callback.onError("提前退出");
       }
    }
}
