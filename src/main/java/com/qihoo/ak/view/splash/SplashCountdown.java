/*
 * Drives the skip button of a splash ad from the content's start and tick events. startCountdown
 * must run first. It creates the button once, stores the total duration and the number of units to
 * count down. updateCountdown then works out what is left from each tick offset, passes it to the
 * button, and closes the ad once when it reaches zero.
 */
package com.qihoo.ak.view.splash;

import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.AdLayoutHelper;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.view.splash.setter.SplashEventSetter;
import com.qihoo.ak.view.splash.skip.SkipButton;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashCountdown implements SplashEventSetter {
    private AdLayoutHelper adView;
    private AtomicBoolean closed = new AtomicBoolean(false);
    RelativeLayout container;
    private int duration;
    SplashEventListener eventListener;
    private int remaining;
    private View.OnClickListener skipClickListener = new SplashSkipListener(this);

    public SplashCountdown(RelativeLayout parent) {
        this.container = parent;
    }

    @Override
    public final SplashEventSetter setEventListener(SplashEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    /**
     * With duration 5 and remaining 3, offset 4 gives skip 1 and left 2. Offset 2 gives left 0,
     * which closes the ad. A negative left, or any tick before startCountdown, changes nothing.
     */
    public final void updateCountdown(int offset) {
        int skip = this.duration - offset;
        int left = this.remaining - skip;
        if (left >= 0) {
            if (this.adView != null) {
                this.adView.setVisibility(left);
                if (left > 0) {
                    return;
                }
                // The closed flag makes onAdClose fire at most once per countdown, even if more
                // zero ticks arrive.
                if (this.closed.compareAndSet(false, true) && this.eventListener != null) {
                    this.eventListener.onAdClose(this.container);
                }
            }
        }
    }

    public final void startCountdown(int duration) {
        if (this.adView == null) {
            // The skip button is created on the first start and reused on later ones.
            this.adView = new SkipButton(this.container.getContext());
        }
        this.adView.setClickListener(this.skipClickListener);
        this.duration = duration;
        this.remaining = this.adView.getLayoutId(this.duration);
        // Fall back to the full duration when the view's value is out of range
        if (this.remaining > this.duration || this.remaining <= 0) {
            this.remaining = duration;
        }
        this.adView.setContainer(this.container);
    }
}
