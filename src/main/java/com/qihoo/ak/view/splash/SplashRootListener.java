/*
 * Mirrors the root view's visibility into the builder's started flag. On a shown event after
 * show() has rendered the ad, it starts the content unless that already happened. Hiding or
 * destroying the view only clears the flag.
 */
package com.qihoo.ak.view.splash;

import com.qihoo.ak.view.AkRootView;

final class SplashRootListener implements AkRootView.ViewStatusListener {
    private SplashAdBuilder builder;

    SplashRootListener(SplashAdBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onShown() {
        this.builder.started = true;
        if (this.builder.rendered && this.builder.contentStarted.compareAndSet(false, true)) {
            this.builder.contentController.startContent();
        }
    }

    @Override
    public final void onHidden() {
        this.builder.started = false;
    }

    @Override
    public final void onDestroyed() {
        this.builder.started = false;
    }
}
