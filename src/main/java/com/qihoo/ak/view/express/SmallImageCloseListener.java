/*
 * Forwards a tap on a small-image card's close control to the card's listener as a close. Without
 * a listener the tap does nothing.
 */
package com.qihoo.ak.view.express;

import android.view.View;

final class SmallImageCloseListener implements View.OnClickListener {

    private ExpressSmallImageView adView;

    SmallImageCloseListener(ExpressSmallImageView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (this.adView.expressListener != null) {
            // The card, not the tapped view, is passed so the receiver knows which ad closed.
            this.adView.expressListener.onAdClose(this.adView);
        }

    }
}
