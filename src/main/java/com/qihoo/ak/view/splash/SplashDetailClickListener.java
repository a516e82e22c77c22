/*
 * Handles clicks on the detail button that SplashTickBridge adds when isClickRect is set. It
 * notifies the builder's event listener and runs the click handler on the builder's own ad data.
 * The click is reported with -999 coordinates.
 */
package com.qihoo.ak.view.splash;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdDownloadHelper;

final class SplashDetailClickListener implements View.OnClickListener {
    private SplashAdBuilder builder;

    SplashDetailClickListener(SplashAdBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        if (this.builder.eventListener != null) {
            this.builder.eventListener.onAdClick(this.builder.rootView);
        }
        ClickHandler.handleClick(this.builder.adData);
        AdDownloadHelper.reportClick(this.builder.adData, -999, -999);
    }
}
