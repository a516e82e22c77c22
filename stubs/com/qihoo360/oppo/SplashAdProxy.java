// Stand-in for the OPPO ad SDK's splash ad (com.qihoo360.oppo.SplashAdProxy), its listener and its parameters.
// No OPPO server is reachable, so a splash is answered from the request, on the main thread (posted), once built:
// a position id that is empty or starts with "fail" gets onAdFailed(code, message) (codes as NativeAdProxy);
// otherwise the splash puts a plain view naming the position, with the parameters' bottom area under it, over the
// activity's window (its decor view, so over what the app puts into its content) and raises onAdShow; a click on
// it raises onAdClick; after SHOW_MILLIS it raises onAdDismissed. destroyAd stops the count-down and takes the view
// away if it is still there.
package com.qihoo360.oppo;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashAdProxy {
    static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final String posId;
    private final ISplashAdListenerProxy listener;
    private final SplashAdParamsProxy params;
    private View splashView;
    private boolean destroyed;

    SplashAdProxy(Activity activity, String posId, ISplashAdListenerProxy listener, SplashAdParamsProxy params) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.params = params;
        NativeAdProxy.MAIN.post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    public interface ISplashAdListenerProxy {
        void onAdShow();

        void onAdFailed(String message);

        void onAdFailed(int code, String message);

        void onAdDismissed();

        void onAdClick();
    }

    public static class SplashAdParamsProxy {
        final long fetchTimeout;
        final View bottomArea;

        SplashAdParamsProxy(Builder builder) {
            this.fetchTimeout = builder.fetchTimeout;
            this.bottomArea = builder.bottomArea;
        }

        public static class Builder {
            private long fetchTimeout;
            private View bottomArea;

            public Builder setFetchTimeout(long fetchTimeout) {
                this.fetchTimeout = fetchTimeout;
                return this;
            }

            public Builder setBottomArea(View bottomArea) {
                this.bottomArea = bottomArea;
                return this;
            }

            public SplashAdParamsProxy build() {
                return new SplashAdParamsProxy(this);
            }
        }
    }

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            listener.onAdDismissed();
        }
    };

    private void show() {
        if (destroyed) {
            return;
        }
        if (NativeAdProxy.failed(posId)) {
            NativeAdErrorProxy error = NativeAdProxy.error(posId);
            listener.onAdFailed(error.getCode(), error.getMsg());
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView ad = new TextView(activity);
        ad.setText("OPPO splash " + posId);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        layout.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        View bottomArea = params != null ? params.bottomArea : null;
        if (bottomArea != null) {
            if (bottomArea.getParent() instanceof ViewGroup) {
                ((ViewGroup) bottomArea.getParent()).removeView(bottomArea);
            }
            ViewGroup.LayoutParams bottomParams = bottomArea.getLayoutParams();
            layout.addView(bottomArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    bottomParams != null ? bottomParams.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        decor.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView = layout;
        listener.onAdShow();
        NativeAdProxy.MAIN.postDelayed(dismissTask, SHOW_MILLIS);
    }

    public void destroyAd() {
        destroyed = true;
        NativeAdProxy.MAIN.removeCallbacks(dismissTask);
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }
}
