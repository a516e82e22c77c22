/*
 * Receives start and tick events from the content wrapper and forwards both to the controller's
 * tick listener when one is set. Each start also reports a show.
 */
package com.qihoo.ak.view.splash;

import com.qihoo.ak.report.AdDownloadHelper;

final class SplashTickHandler implements SplashContentController.SplashTickListener {
    private SplashContentController controller;

    SplashTickHandler(SplashContentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTick(int offset) {
        if (this.controller.tickListener != null) {
            this.controller.tickListener.onTick(offset);
        }
    }

    @Override
    public final void onStart(int duration) {
        if (this.controller.tickListener != null) {
            this.controller.tickListener.onStart(duration);
        }
        // Reports true only while the controller's firstShow is still true, clearing it, so later
        // starts report false.
        if (this.controller.firstShow.compareAndSet(true, false)) {
            AdDownloadHelper.reportShow(this.controller.adData, true);
        } else {
            AdDownloadHelper.reportShow(this.controller.adData, false);
        }
    }
}
