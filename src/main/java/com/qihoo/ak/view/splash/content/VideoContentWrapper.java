/*
 * Wraps VideoContentView for the SplashAdView contract. The listeners and ad live in
 * package-private fields, beside a VideoEventRelay that is handed this wrapper. Unlike the image
 * wrapper, setAdData builds the player at once. setVideoOption must therefore come before
 * setAdData to reach the player, and show only starts playback.
 */
package com.qihoo.ak.view.splash.content;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.SplashAdView;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.video.media.PlayerCallback;
import com.qihoo.ak.view.splash.SplashContentController;

/** Listener broker of {@link VideoContentView} **/
public final class VideoContentWrapper implements SplashAdView {

    //======retrieval=======
    SplashContentController.SplashTickListener adLoadListener;
    /** last progress may be reset when closing the ad **/
    int lastProgress = -1;

    //======listeners=======
    private PlayerCallback videoCallback = new VideoEventRelay(this);
    SplashEventListener eventListener;
    SplashVideoListener videoListener;
    VideoContentView videoView;
    AdInfo adInfo;

    //========lifecycle=========
    public VideoContentWrapper(Context context) {
        // The callback is attached in the constructor, so the player that loadAd builds later
        // receives it.
        videoView = new VideoContentView(context);
        videoView.setVideoCallback(videoCallback);
    }

    //===========interfaces===========

    @Override
    public final void setAdData(AdInfo ad) {
        //alert : this should be initialized first
        this.adInfo = ad;
        videoView.setAdInfo(ad);
        // Builds the player and label right away. Calling setAdData a second time adds another
        // player and label to the view.
        videoView.loadAd();
    }

    @Override
    public final void setContainer(RelativeLayout container) {
        container.addView(videoView);
    }

    @Override
    public final void show() {
        // Starts playback only if it is not already running.
        videoView.playIfPaused();
    }

    @Override
    public final void setTickListener(SplashContentController.SplashTickListener listener) {
        this.adLoadListener = listener;
    }

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        videoView.setOnClickListener(listener);
    }

    @Override
    public final void setEventListener(SplashEventListener listener) {
        this.eventListener = listener;
    }

    public void setVideoOption(AkVideoOption option) {
        videoView.setVideoOption(option);
    }

    public void setVideoListener(SplashVideoListener listener) {
        videoListener = listener;
    }

}
