/*
 * Turns the root view's visibility events into ad work. Showing notifies the listener, informs the
 * player and reports an impression; hiding informs the player; destruction stops and releases the
 * player.
 */
package com.qihoo.ak.view.unified;

import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.view.AkRootView;

final class UnifiedViewStatusListener implements AkRootView.ViewStatusListener {
  private UnifiedAdBinder binder;

  UnifiedViewStatusListener(UnifiedAdBinder binder) {
    this.binder = binder;
  }

  @Override // 上报广告展示事件，首次展示时标记为 true
  public final void onShown() {
    if (binder.eventListener != null) {
      binder.eventListener.onAdShow(binder.builder.getAkRootView());
    }
    if (binder.videoView != null) {
      binder.videoView.onRootViewShown();
    }
    // compareAndSet succeeds only on the first show, so that report passes true and later ones
    // pass false.
    if (binder.shownOnce.compareAndSet(true, false)) {
      AdDownloadHelper.reportShow(binder.adData, true);
    } else {
      AdDownloadHelper.reportShow(binder.adData, false);
    }
  }

  @Override
  public final void onHidden() {
    if (binder.videoView != null) {
      binder.videoView.onRootViewHidden();
    }
  }

  @Override
  public final void onDestroyed() {
    if (binder.videoView != null) {
      binder.videoView.stop();
      binder.videoView.release();
      // Clearing the callback and the field makes later show and hide events skip the player.
      binder.videoView.setPlayerCallback(null);
      binder.videoView = null;
    }
  }
}
