/*
 * Handles a tap on a large-image card. It tells the card's listener, if set, about the tap first,
 * then lets ClickHandler act on the ad data. Last, it reports the click with the touch-down point
 * stored on the card.
 */
package com.qihoo.ak.view.express;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdDownloadHelper;

final class LargeImageClickListener implements View.OnClickListener {

    private ExpressLargeImageView adView;

    LargeImageClickListener(ExpressLargeImageView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (this.adView.expressListener != null) {
            this.adView.expressListener.onAdClick(view);
        }

        ClickHandler.handleClick(this.adView.adData);
        // mDownPoint supplies the coordinates of the touch that started this click.
        AdDownloadHelper.reportClick(this.adView.adData, this.adView.mDownPoint.x, this.adView.mDownPoint.y);
    }
}
