/*
 * Relays SplashAdLargeContentView callbacks to the owning LargeContentWrapper's listeners.
 * Readiness calls the tick listener's onStart with 5000, each tick passes the remaining millis
 * through, and visibility becomes onAdShow or onAdClose.
 */
package com.qihoo.ak.view.splash.content;

final class ContentListenerRelay implements SplashAdLargeContentView.ContentListener {
    private LargeContentWrapper wrapper;

    ContentListenerRelay(LargeContentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onAdReady() {
        // adLoadListener is not null-checked, unlike eventListener, so setTickListener must be
        // called before the content becomes ready.
        wrapper.adLoadListener.onStart(5000);
    }

    @Override
    public final void onAdVisibilityChanged(boolean visible) {
        if (wrapper.eventListener != null) {
            if (visible) {
                wrapper.eventListener.onAdShow(wrapper.contentView);
            } else {
                wrapper.eventListener.onAdClose(wrapper.contentView);
            }
        }
    }

    //===========countdown update==========
    @Override
    public final void onTimeTick(int millis) {
        wrapper.adLoadListener.onTick(millis);
    }
}
