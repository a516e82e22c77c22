/*
 * Relays player events to the binder's optional video listener and reports playback progress for
 * the binder's ad data. Completion and error reset the binder's shared playProgress to -1.
 */
package com.qihoo.ak.view.unified;

import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.video.media.PlayerCallback;

final class UnifiedVideoListener implements PlayerCallback {
  private UnifiedAdBinder binder;

  UnifiedVideoListener(UnifiedAdBinder binder) {
    this.binder = binder;
  }

  @Override
  public final void onPlayStarted(int duration) {
    if (binder.videoListener != null) {
      // Passes 0 as the start position instead of the duration argument.
      binder.videoListener.onVideoStart(0);
    }
  }

  @Override
  public final void onPlayPaused(int duration) {
    if (binder.videoListener != null) {
      binder.videoListener.onVideoPaused(duration);
    }
  }

  @Override
  public final void onPlayResumed(int duration) {
    if (binder.videoListener != null) {
      binder.videoListener.onVideoContinue(duration);
    }
  }

  @Override
  public final void onPlayCompleted(int duration) {
    if (binder.videoListener != null) {
      binder.videoListener.onVideoCompleted(duration);
    }
    // Resetting to -1 lets a replay's first progress value, even 0, pass the check in
    // onProgressChanged.
    binder.playProgress = -1;
  }

  @Override
  public final void onError(String msg) {
    if (binder.videoListener != null) {
      binder.videoListener.onVideoError(ErrorCode.VIDEO_ERROR.getErrorCode(), msg);
    }
    binder.playProgress = -1;
  }

  @Override
  public final void onProgressChanged(int duration, int currentPosition) {
    // 只上报比已上报进度更大的值
    if (duration > binder.playProgress) {
      // The duration argument, not currentPosition, is reported; with playProgress at 30, a value
      // of 25 is skipped, while 40 is reported and stored.
      AdDownloadHelper.reportVideoProgress(binder.adData, duration);
      binder.playProgress = duration;
    }
  }

  @Override
  public final void onPrepared() {
    if (binder.videoListener != null) {
      binder.videoListener.onVideoLoad();
    }
  }
}
