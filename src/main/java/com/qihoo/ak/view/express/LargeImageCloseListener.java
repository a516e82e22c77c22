/*
 * Forwards a tap on a large-image card's delete button to the card's listener as a close of that
 * card. Without a listener the tap does nothing.
 */
package com.qihoo.ak.view.express;

import android.view.View;

final class LargeImageCloseListener implements View.OnClickListener {

    private ExpressLargeImageView adView;

    LargeImageCloseListener(ExpressLargeImageView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (this.adView.expressListener != null) {
            // The card itself is passed, not the tapped button, so the receiver knows which ad
            // closed.
            this.adView.expressListener.onAdClose(this.adView);
        }

    }
}
