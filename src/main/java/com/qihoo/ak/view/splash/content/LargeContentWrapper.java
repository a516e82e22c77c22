/*
 * Wraps SplashAdLargeContentView for the SplashAdView contract. It owns the view and keeps the
 * tick and event listeners in package-private fields that ContentListenerRelay reads. show starts
 * the image load. setAdData and setTickListener should come before show, since the ready path
 * reads the ad and calls the tick listener without a null check.
 */
package com.qihoo.ak.view.splash.content;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.SplashAdView;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.view.splash.SplashContentController;

/** Listener broker of {@link SplashAdLargeContentView} **/
public final class LargeContentWrapper implements SplashAdView {

    SplashAdLargeContentView contentView;
    SplashContentController.SplashTickListener adLoadListener;
    /**
     * The relay is built during field initialization, before the constructor body runs; it only
     * stores this reference at that point.
     */
    private SplashAdLargeContentView.ContentListener contentCallback = new ContentListenerRelay(this);
    SplashEventListener eventListener;

    //==========lifecycle============
    public LargeContentWrapper(Context context) {
        contentView = new SplashAdLargeContentView(context);
        contentView.setContentListener(contentCallback);
    }

    //========interfaces==========

    @Override
    public final void setAdData(AdInfo ad) {
        contentView.setAd(ad);
    }

    @Override
    public final void setTickListener(SplashContentController.SplashTickListener listener) {
        this.adLoadListener = listener;
    }

    @Override
    public final void setEventListener(SplashEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public final void setContainer(RelativeLayout container) {
        // Added without explicit params; the image-load callback later replaces the view's layout
        // params with the scaled size.
        container.addView(contentView);
    }

    @Override
    public final void show() {
        contentView.loadAdImage();
    }

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

}
