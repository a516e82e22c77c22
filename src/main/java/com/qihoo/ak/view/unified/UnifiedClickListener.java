/*
 * Handles a tap on any bound ad view: it tells the event listener, passing the root view rather
 * than the tapped one, then runs the ad's click action and reports the click.
 */
package com.qihoo.ak.view.unified;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdDownloadHelper;

final class UnifiedClickListener implements View.OnClickListener {
  private UnifiedAdBinder binder;

  UnifiedClickListener(UnifiedAdBinder binder) {
    this.binder = binder;
  }

  @Override
  public final void onClick(final View view) {
    if (binder.eventListener != null) {
      binder.eventListener.onAdClick(binder.builder.getAkRootView());
    }
    // 执行点击动作
    ClickHandler.handleClick(binder.adData); // 调用AD数据的点击动作
    // 上报点击
    AdDownloadHelper.reportClick(binder.adData, -999, -999);
  }
}
