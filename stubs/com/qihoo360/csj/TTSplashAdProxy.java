// Stand-in for the CSJ ad SDK's splash ad (com.qihoo360.csj.TTSplashAdProxy) and its AdInteractionListener, handed to
// TTAdNativeProxy.SplashAdListenerProxy.onSplashAdLoad. The plug-in keeps it in CsjSplashModel, which listens to it,
// and puts its splash view (getSplashView) into the splash container: a plain view naming the code id and index it
// was built for, with a skip button. Once the view is on a window it raises onAdShow and counts SHOW_MILLIS down,
// then raises onAdTimeOver; a click on the view raises onAdClicked (interaction type 3, landing page), one on the skip
// button stops the count-down and raises onAdSkip.
package com.qihoo360.csj;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAdProxy {
    static final long SHOW_MILLIS = 5000L;
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    final Context context;
    final String codeId;
    final int index;
    private AdInteractionListener listener;
    private View splashView;

    TTSplashAdProxy(Context context, String codeId, int index) {
        this.context = context;
        this.codeId = codeId;
        this.index = index;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    public View getSplashView() {
        if (splashView != null) {
            return splashView;
        }
        final FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("CSJ splash " + codeId + " #" + index);
        text.setGravity(Gravity.CENTER);
        view.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(context);
        skip.setText("skip");
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(view, INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTAdNativeProxy.MAIN.removeCallbacks(timeOver);
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_TYPE_LANDING_PAGE);
                }
                TTAdNativeProxy.MAIN.postDelayed(timeOver, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                TTAdNativeProxy.MAIN.removeCallbacks(timeOver);
            }
        });
        splashView = view;
        return splashView;
    }
}
