/*
 * Wraps ViewVisibleMonitor and adds a dwell timer. When the monitor reports the view shown, the
 * listener gets onAdShowed and a timer of duration milliseconds starts; if the view stays shown
 * that long, onAdShowTimeCompleted fires. A hidden report calls onAdHidden and cancels the timer.
 * Instances come from builder(view) and build(), and start, reset, stop and destroy forward to the
 * monitor.
 */
package com.ak.torch.base.monitor;

import android.os.Handler;
import android.view.View;

/**
 * 控制
 */

public class ViewVisibleControl {

    /**
     * Bound to the looper of the thread that creates the control, so onAdShowTimeCompleted is
     * delivered there and not on the monitor's background thread.
     */
    Handler mTimeHandler = new Handler();
    Runnable mTimerRunnable;
    private ViewVisibleMonitor mMonitor;

    public static class Builder {

        private View view;
        /**
         * The defaults require more than half of the view to be visible, set the dwell timer to
         * one second and poll every 500 ms.
         */
        private float area = 0.5f;
        private long duration = 1000;
        private long delayMillis = 500;
        private onAdVisibleChangedListener listener;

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
            // A no-op listener lets the callbacks below call listener without null checks.
            if (listener == null) {
                listener = new onAdVisibleChangedListener() {
                    @Override
                    public void onAdShowing(View view) {
                    }

                    @Override
                    public void onAdShowTimeCompleted(View view) {
                    }

                    @Override
                    public void onAdShowed(View view) {
                    }

                    @Override
                    public void onAdHidden(View view) {
                    }

                    @Override
                    public void onAdGone(View view) {
                    }
                };
            }
            return new ViewVisibleControl(view, listener, area, delayMillis, duration);
        }
    }

    private ViewVisibleControl(final View view, final onAdVisibleChangedListener listener, float area, long delayMillis, final long duration) {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onAdShowTimeCompleted(view);
            }
        };
        mMonitor = ViewVisibleMonitor.create(view, area, delayMillis, new ViewVisibleMonitor.ViewVisibilityCallback() {
            @Override
            public void onShow() {
                listener.onAdShowed(view);
                //开启定时,广告可展示xx秒后,回调相关的定时完成事件
                mTimeHandler.removeCallbacks(mTimerRunnable);
                mTimeHandler.postDelayed(mTimerRunnable, duration);
            }

            @Override
            public void onGone() {
                listener.onAdHidden(view);
                //关闭定时
                mTimeHandler.removeCallbacks(mTimerRunnable);
            }
        });
    }

    /**
     * 开始检测
     */
    public void start() {
        if (mMonitor != null) {
            mMonitor.start();
        }
    }

    /**
     * 重置当前状态
     */
    public void reset() {
        if (mMonitor != null) {
            mMonitor.reset();
        }
    }

    /**
     * 停止检测
     */
    public void stop() {
        if (mMonitor != null) {
            mMonitor.stop();
        }
    }

    /**
     * 销毁监听,取消定时器
     */
    public void destroy() {
        // After destroy the monitor is null, so later calls to start, reset and stop do nothing.
        // If the view was last reported shown, the monitor's final hidden report cancels the
        // pending timer through onGone.
        if (mMonitor != null) {
            mMonitor.destroy();
            mMonitor = null;
        }
    }

    public static Builder builder(View view) {
        return new ViewVisibleControl.Builder(view);
    }
}
