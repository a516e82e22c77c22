/*
 * Shows the ad image across the whole view and runs a countdown, five seconds at first, that
 * reports the time left to a TimeProgressListener. The timer is built in the constructor but not
 * started there. Pause and destroy cancel the timer and drop it. Resume builds a new one from
 * whatever countdownMillis holds at that moment, and starts it only once the image has a drawable.
 */
package com.qihoo.ak.view.splash.content;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.ActivityLifecycleHub;
import com.qihoo.ak.log.Logger2;

import java.lang.ref.WeakReference;

/**
 * Splash layout of large image
 */
public final class SplashAdLargeContentView extends AbstractRootView {

    /***it is mainly used for recording the current countdown, which will be updated through
     * {@link SplashAdLargeContentView.SplashAdCountDownTimer#onTick(long)}**/
    int countdownMillis = 5000;
    /**
     * Null between a pause and the next resume; the resume branch rebuilds the timer only when
     * this is null.
     */
    SplashAdCountDownTimer countDownTimer;
    AdInfo ad;
    ImageView imageView;
    /**Broker of {@link LargeContentWrapper#contentCallback}**/
    ContentListener contentListener;
    /**
     * The timer keeps only a weak reference to this listener, so this field is what keeps it
     * alive; without it, ticks could be silently dropped after garbage collection.
     */
    private TimeProgressListener timeProgressListener = new TimeProgressRelay(this);

    //==========lifecycle===========

    public SplashAdLargeContentView(Context context) {
        super(context);
        imageView = new ImageView(this.getContext());
        // Both -1 values mean MATCH_PARENT, so the image fills this view.
        addView(imageView, -1, -1);

        // Not started here.
        countDownTimer = new SplashAdCountDownTimer(countdownMillis);
        countDownTimer.setTimeProgressListener(timeProgressListener);
    }

    //==========interfaces===========

    public void setAd(AdInfo ad) {
        this.ad = ad;
    }

    public void setContentListener(ContentListener callback) {
        this.contentListener = callback;
    }

    public void loadAdImage() {
        Logger2.w("loadAdImg");
        // setAd must be called first; a null ad throws NullPointerException when its content is
        // read.
        ImageLoader.loadImage(ad.content.contentImg, imageView, new ImageLoadCallback(this));
    }

    @Override
    public void onLifecycleChanged(Activity activity, ActivityLifecycleHub.LifecycleStage stage) {
        super.onLifecycleChanged(activity, stage);

        switch (stage) {
            case LIFECYCLE_RESUME:

                // restart the countdown with the remaining time after it was cancelled
                if (countDownTimer == null) {
                    countDownTimer = new SplashAdCountDownTimer(countdownMillis);
                    countDownTimer.setTimeProgressListener(timeProgressListener);
                    // A resume that comes before the image has loaded does not start the
                    // countdown.
                    if (imageView.getDrawable() != null) {
                        countDownTimer.start();
                    }
                }

                break;
            // Falls through into the destroy case, so a pause also cancels the timer.
            case LIFECYCLE_PAUSE:

            case LIFECYCLE_DESTROY:
                //timer could be cancelled here for multiple times
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // Clearing the field lets the next resume build a fresh timer and makes a
                    // repeated cancel a no-op.
                    countDownTimer = null;
                }
                break;

            default:
                break;
        }
    }
    //===========countDownTimer============

    public interface TimeProgressListener {

        void onTimeTick(int millis);
    }

    /** this listener is registered on {@link LargeContentWrapper#contentCallback} **/
    public interface ContentListener extends TimeProgressListener{

        /**
         * image has loaded, can show
         */
        void onAdReady();

        /**
         * udpate the visibility of ad
         */
        void onAdVisibilityChanged(boolean visible);
    }

    // count down by default for ad showing (every 1 sec)
    static class SplashAdCountDownTimer extends CountDownTimer {

        private WeakReference<TimeProgressListener> mTimeProgressListener;

        public SplashAdCountDownTimer(long millis) {
            // Ticks about once per second; a 5000 ms start reports remaining values near 5000,
            // 4000, 3000 and so on before onFinish.
            super(millis, 1000);
        }

        public void setTimeProgressListener(TimeProgressListener listener) {
            mTimeProgressListener = new WeakReference<>(listener);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Null until setTimeProgressListener has been called.
            if (mTimeProgressListener == null) {
                return;
            }

            TimeProgressListener listener = mTimeProgressListener.get();
            if (listener == null) {
                return;
            }
            // The int cast cannot overflow because the remaining time never exceeds the start
            // value.
            listener.onTimeTick((int) millisUntilFinished);

        }

        @Override
        public void onFinish() {
            if (mTimeProgressListener == null) {
                return;
            }

            TimeProgressListener listener = mTimeProgressListener.get();
            if (listener == null) {
                return;
            }
            // The end is reported as a tick of 0, so listeners see it through the same callback as
            // progress.
            listener.onTimeTick(0);
        }
    }
}
