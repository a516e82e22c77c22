/*
 * Handles a tap on a multi-image card. ClickHandler acts on the ad data before the card's listener
 * hears of it, the reverse of the large-image order. The click is then reported with the card's
 * touch-down point.
 */
package com.qihoo.ak.view.express;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdDownloadHelper;

final class MultiImageClickListener implements View.OnClickListener {

    private ExpressMultiImageView adView;

    MultiImageClickListener(ExpressMultiImageView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        ClickHandler.handleClick(this.adView.adData);
        if (this.adView.expressListener != null) {
            this.adView.expressListener.onAdClick(view);
        }

        // The coordinates come from the card's stored touch-down point.
        AdDownloadHelper.reportClick(this.adView.adData, this.adView.mDownPoint.x, this.adView.mDownPoint.y);
    }
}
