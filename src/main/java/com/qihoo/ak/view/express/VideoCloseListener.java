/*
 * Forwards a tap on a video card's delete button to the card's listener as a close. Without a
 * listener the tap does nothing.
 */
package com.qihoo.ak.view.express;

import android.view.View;

final class VideoCloseListener implements View.OnClickListener {

    private ExpressVideoView adView;

    VideoCloseListener(ExpressVideoView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (this.adView.expressListener != null) {
            // The card itself is passed, not the tapped button, so the receiver can identify the
            // ad.
            this.adView.expressListener.onAdClose(this.adView);
        }

    }
}
