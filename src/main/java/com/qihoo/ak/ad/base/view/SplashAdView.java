/*
 * Contract for a splash ad view. It is given a container, ad data and event, click and countdown
 * tick listeners, and show displays the ad once these are set.
 */
package com.qihoo.ak.ad.base.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.view.splash.SplashContentController;

public interface SplashAdView {

    void setContainer(RelativeLayout layout);

    void setEventListener(SplashEventListener listener);

    void setAdData(AdInfo data);

    void setClickListener(View.OnClickListener listener);

    void show();

    void setTickListener(SplashContentController.SplashTickListener listener);

}
