/*
 * Stores each tick's remaining milliseconds on the content view, then forwards them to the content
 * listener and on to the wrapper's tick listener.
 */
package com.qihoo.ak.view.splash.content;

final class TimeProgressRelay implements SplashAdLargeContentView.TimeProgressListener {
    private SplashAdLargeContentView contentView;

    TimeProgressRelay(SplashAdLargeContentView view) {
        this.contentView = view;
    }

    @Override
    public final void onTimeTick(int millis) {
        contentView.countdownMillis = millis;
        contentView.contentListener.onTimeTick(millis);
    }
}
