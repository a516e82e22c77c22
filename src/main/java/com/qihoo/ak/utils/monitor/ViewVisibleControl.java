/*
 * Adds a dwell time on top of ViewVisibleMonitor, which reports only changes of visibility. On
 * each change to visible, this class starts a timer and fires onAdShow only if no change to gone
 * arrives within the duration. A change to gone cancels the timer and reports onAdGone at once.
 * The Builder collects the area, poll delay and duration, and start, reset, stop and destroy pass
 * straight through to the monitor.
 */
package com.qihoo.ak.utils.monitor;

import android.os.Handler;
import android.view.View;

import com.qihoo.ak.log.Logger2;

public class ViewVisibleControl {
    /**
     * Created on the constructing thread, so that thread needs a Looper, and onAdShow runs there
     * rather than on the monitor's background thread.
     */
    Handler mTimeHandler = new Handler();
    Runnable mTimerRunnable;
    private ViewVisibleMonitor mMonitor;

    private ViewVisibleControl(final View view, final onAdVisibleChangedListener listener, float area, long delayMill, final long duration) {
        this.mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view);
            }
        };
        this.mMonitor = ViewVisibleMonitor.create(view, area, delayMill, new ViewVisibleMonitor.ViewVisibilityCallback() {
            @Override
            public void onShow() {
                Logger2.w("ViewVisibleControl  :  onShow " + view.toString());
                if (ViewVisibleControl.this.mTimerRunnable != null) {
                    ViewVisibleControl.this.mTimeHandler.removeCallbacks(ViewVisibleControl.this.mTimerRunnable);
                    // Removing first restarts the count. Example with the defaults: the view turns
                    // visible at 0 ms, so onAdShow fires at 1000 ms unless onGone arrives before
                    // then.
                    ViewVisibleControl.this.mTimeHandler.postDelayed(ViewVisibleControl.this.mTimerRunnable, duration);
                }

            }

            @Override
            public void onGone() {
                Logger2.w("ViewVisibleControl  :  onGone " + view.toString());
                if (ViewVisibleControl.this.mTimerRunnable != null) {
                    ViewVisibleControl.this.mTimeHandler.removeCallbacks(ViewVisibleControl.this.mTimerRunnable);
                    // Runs on the monitor's thread, whether or not onAdShow had already fired for
                    // this visible stretch.
                    listener.onAdGone(view);
                }

            }
        });
    }

    public void start() {
        if (this.mMonitor != null) {
            this.mMonitor.start();
        }

    }

    public void reset() {
        if (this.mMonitor != null) {
            this.mMonitor.reset();
        }

    }

    public void stop() {
        if (this.mMonitor != null) {
            this.mMonitor.stop();
        }

    }

    public void destroy() {
        if (this.mMonitor != null) {
            this.mMonitor.destroy();
            // Nulling the monitor makes later start, reset and stop calls do nothing.
            this.mMonitor = null;
        }

    }

    public static Builder builder(View adView) {
        return new Builder(adView);
    }

    public static class Builder {
        private View view;
        private onAdVisibleChangedListener listener;
        /**
         * Defaults: more than half the view must be visible, checked every 500 ms, and held for
         * 1000 ms.
         */
        private float area = 0.5F;
        private long duration = 1000L;
        private long delayMillis = 500L;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setAdShowListener(onAdVisibleChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setArea(float area) {
            this.area = area;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setDelayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public ViewVisibleControl build() {
            // A no-op listener means the callbacks never need null checks.
            if (this.listener == null) {
                this.listener = new onAdVisibleChangedListener() {
                    @Override
                    public void onAdShow(View view) {
                    }

                    @Override
                    public void onAdGone(View view) {
                    }
                };
            }

            return new ViewVisibleControl(this.view, this.listener, this.area, this.delayMillis, this.duration);
        }
    }
}
