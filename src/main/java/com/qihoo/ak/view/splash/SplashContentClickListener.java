/*
 * Handles clicks on the splash content view. It notifies the controller's event listener with the
 * root view, runs the click handler and reports the click with -999 for both coordinates.
 */
package com.qihoo.ak.view.splash;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.report.AdDownloadHelper;

final class SplashContentClickListener implements View.OnClickListener {
    private SplashContentController controller;

    SplashContentClickListener(SplashContentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // While isClickRect is set, content clicks are ignored; the detail button added by
        // SplashTickBridge takes them instead.
        if (!AdDialogFactory.INSTANCE.isClickRect) {
            if (this.controller.eventListener != null) {
                this.controller.eventListener.onAdClick(this.controller.rootView);
            }
            ClickHandler.handleClick(this.controller.adData);
            AdDownloadHelper.reportClick(this.controller.adData, -999, -999);
        }
    }
}
