// Stand-in for the Tencent GDT ad SDK's splash ad (com.qq.e.ads.splash.SplashAD). No GDT server is reachable, so
// fetchAdOnly is answered from the request, on the main thread (posted): a placement id that is empty or starts with
// "fail" gets onNoAD(AdError) (codes as NativeUnifiedAD); any other onADLoaded(expiry: EXPIRE_MILLIS from now).
// showAd puts a plain view naming the placement into the container and raises onADPresent and onADExposure, then
// onADTick once a second while SHOW_MILLIS count down, then onADDismissed; a click on the view raises onADClicked.
// An ad shows once. The fetch delay (the fetch's time limit) is kept; nothing is fetched, so it never runs out.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final int ERROR_NO_POS_ID = 1;
    public static final int ERROR_NO_AD = 2;
    static final long SHOW_MILLIS = 5000L;
    static final long TICK_MILLIS = 1000L;
    static final long EXPIRE_MILLIS = 30L * 60 * 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private boolean loaded;
    private boolean shown;
    private long millisLeft;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAdOnly() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_NO_POS_ID, "empty placement id"));
                } else if (posId.startsWith("fail")) {
                    listener.onNoAD(new AdError(ERROR_NO_AD, "no ad for placement id " + posId));
                } else {
                    loaded = true;
                    listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MILLIS);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || shown || container == null) {
            return;
        }
        shown = true;
        TextView view = new TextView(activity != null ? activity : container.getContext());
        view.setText("GDT splash " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        millisLeft = SHOW_MILLIS;
        MAIN.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                listener.onADDismissed();
                return;
            }
            listener.onADTick(millisLeft);
            millisLeft -= TICK_MILLIS;
            MAIN.postDelayed(this, TICK_MILLIS);
        }
    };
}
