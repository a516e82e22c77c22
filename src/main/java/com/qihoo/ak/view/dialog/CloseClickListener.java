/*
 * Closes the interstitial: dismisses its dialog, notifies the optional event listener with the
 * view itself, then reports the close for the ad data.
 */
package com.qihoo.ak.view.dialog;

import android.view.View;

import com.qihoo.ak.report.AdDownloadHelper;

final class CloseClickListener implements View.OnClickListener {
    private InterstitialAdView host;

    CloseClickListener(InterstitialAdView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.dialog.dismiss();
        if (null != host.eventListener) {
            host.eventListener.onAdClose(host);
        }

        AdDownloadHelper.onAdClosed(host.adData);
    }
}
