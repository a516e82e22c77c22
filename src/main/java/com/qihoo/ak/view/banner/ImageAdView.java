/*
 * Shows one ad image stretched to fill the view and turns its clicks and show events into listener
 * callbacks and reports. A click notifies the optional link listener, runs the click handler on
 * the ad data and reports the click with the touch-down point kept by the base class. Each show
 * notifies the same listener and sends a show report.
 */
package com.qihoo.ak.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.ad.listener.SplashLinkedEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.report.AdDownloadHelper;

public final class ImageAdView extends AbstractRootView implements View.OnClickListener {
    private AdInfo adData;
    private ImageView imageView;
    private SplashLinkedEventListener linkListener;

    public ImageAdView(AdInfo adInfo, Context context) {
        super(context);
        this.adData = adInfo;
        this.imageView = new ImageView(context);
        // FIT_XY stretches the image to the view's bounds on both axes, so the aspect ratio is not
        // kept.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.imageView);
        this.imageView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (this.linkListener != null) {
            this.linkListener.onAdClick(this);
        }
        AdInfo adInfo = this.adData;
        ClickHandler.handleClick(adInfo);
        AdDownloadHelper.reportClick(adInfo, this.mDownPoint.x, this.mDownPoint.y);
    }

    @Override
    public final void onAdShow(View v) {
        super.onAdShow(v);
        if (this.linkListener != null) {
            this.linkListener.onAdShow(this);
        }
        // isFirstShow comes from the base class; the compare-and-set reports true only while the
        // flag is still true and clears it, so later shows report false.
        if (this.isFirstShow.compareAndSet(true, false)) {
            AdDownloadHelper.reportShow(this.adData, true);
        } else {
            AdDownloadHelper.reportShow(this.adData, false);
        }
    }

    public final void setLinkListener(SplashLinkedEventListener linkListener) {
        this.linkListener = linkListener;
    }

    public final void loadImage(String imageUrl) {
        ImageLoader.load(imageUrl, this.imageView);
    }
}
