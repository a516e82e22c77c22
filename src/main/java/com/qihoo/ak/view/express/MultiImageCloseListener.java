/*
 * Forwards a tap on a multi-image card's delete button to the card's listener as a close. Without
 * a listener the tap does nothing.
 */
package com.qihoo.ak.view.express;

import android.view.View;

final class MultiImageCloseListener implements View.OnClickListener {

    private ExpressMultiImageView adView;

    MultiImageCloseListener(ExpressMultiImageView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (this.adView.expressListener != null) {
            // The card itself is passed so the receiver knows which ad closed.
            this.adView.expressListener.onAdClose(this.adView);
        }

    }
}
