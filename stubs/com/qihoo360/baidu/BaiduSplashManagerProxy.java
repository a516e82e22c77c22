// Stand-in for the Baidu ad SDK's splash (com.qihoo360.baidu.BaiduSplashManagerProxy) and its SplashAdListener.
// No Baidu server is reachable, so loadSplashAd is answered from the request, on the main thread (posted): an ad
// place id that is empty or starts with "fail" gets onSplashFail(code, message) (codes as BaiduNativeManagerProxy),
// any other onSplashLoad. showSplashAd puts a plain view naming the ad place into the container and raises
// onSplashShowed; a click on it raises onSplashClicked; after SHOW_MILLIS it raises onSplashClosed.
// dismissSplashAd takes the view away and stops the count-down.
package com.qihoo360.baidu;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaiduSplashManagerProxy {
    static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final String adPlaceId;
    private SplashAdListener listener;
    private boolean loaded;
    private View splashView;

    BaiduSplashManagerProxy(Activity activity, String adPlaceId) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
    }

    public interface SplashAdListener {
        void onSplashLoad();

        void onSplashFail(int code, String message);

        void onSplashClicked();

        void onSplashShowed();

        void onSplashClosed();
    }

    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onSplashClosed();
            }
        }
    };

    public void loadSplashAd(RequestParametersProxy parameters, final SplashAdListener listener) {
        this.listener = listener;
        BaiduNativeManagerProxy.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (BaiduNativeManagerProxy.failed(adPlaceId)) {
                    listener.onSplashFail(BaiduNativeManagerProxy.errorCode(adPlaceId),
                            BaiduNativeManagerProxy.errorMessage(adPlaceId));
                    return;
                }
                loaded = true;
                listener.onSplashLoad();
            }
        });
    }

    public void showSplashAd(FrameLayout container) {
        if (!loaded || splashView != null || container == null) {
            return;
        }
        TextView view = new TextView(activity != null ? activity : container.getContext());
        view.setText("Baidu splash " + adPlaceId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSplashClicked();
                }
            }
        });
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView = view;
        if (listener != null) {
            listener.onSplashShowed();
        }
        BaiduNativeManagerProxy.MAIN.postDelayed(closeTask, SHOW_MILLIS);
    }

    public void dismissSplashAd() {
        BaiduNativeManagerProxy.MAIN.removeCallbacks(closeTask);
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
    }
}
