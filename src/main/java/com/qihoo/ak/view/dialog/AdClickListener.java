/*
 * Handles a click on the interstitial ad. It runs the click handling for the ad data and notifies
 * the optional event listener. It then reports the click with the touch-down coordinates stored on
 * the view.
 */
package com.qihoo.ak.view.dialog;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdDownloadHelper;

final class AdClickListener implements View.OnClickListener {
    private InterstitialAdView host;

    AdClickListener(InterstitialAdView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        ClickHandler.handleClick(host.adData);
        if (null != host.eventListener) {
            host.eventListener.onAdClick(v);
        }
        AdDownloadHelper.onAdClicked(host.adData, host.mDownPoint.x, host.mDownPoint.y);
    }
}
