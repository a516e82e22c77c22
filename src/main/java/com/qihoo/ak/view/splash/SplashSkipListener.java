/*
 * On a skip button click, passes the container to the countdown's event listener as a skip, if one
 * is set. It then reports the skip with a null argument.
 */
package com.qihoo.ak.view.splash;

import android.view.View;

import com.qihoo.ak.report.AdDownloadHelper;

final class SplashSkipListener implements View.OnClickListener {
    private SplashCountdown controller;

    SplashSkipListener(SplashCountdown controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (this.controller.eventListener != null) {
            this.controller.eventListener.onAdSkip(this.controller.container);
        }
        AdDownloadHelper.reportSkip(null);
    }
}
