/*
 * Template ad response wrapping one AdInfo and a target size. Event, video and download listeners
 * are held only through weak references, so callers must keep their own strong references. render
 * reads the listeners and video option at that moment and builds the view through
 * BaseExpressAdView's builder. It then sizes the view from the ExpressAdSize and reports the
 * outcome to the event listener through the two render callback classes. The built view stays in
 * mExpressView for the stop and start methods and for the success callback.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.view.View;

import com.qihoo.ak.ad.base.view.BaseExpressAdView;
import com.qihoo.ak.ad.base.view.ViewBuilder;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.ExpressData;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.info.ExpressAdSize;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.WeakRefUtils;

import java.lang.ref.WeakReference;

public class ExpressDataImpl implements ExpressData {
    private ExpressAdSize mAdSize;
    AdInfo mAkSourceAd;
    /**
     * Starts as an empty reference, so get() yields null until setEventListener is called.
     */
    private WeakReference<ExpressEventListener> mExpressEventListener = new WeakReference<>(null);
    WeakReference<AkVideoListener> mAkVideoListener = new WeakReference<>(null);
    ViewBuilder.ExpressViewSpec mExpressView;
    private WeakReference<AkDownloadListener> mAkDownloadListener = new WeakReference<>(null);
    private AkVideoOption mAkVideoOption;
    //转发
    private AkVideoListener akVideoListener = new ExpressVideoForwarder(this);


    public ExpressDataImpl(ExpressAdSize adSize, AdInfo akSourceAd) {
        this.mAdSize = adSize;
        this.mAkSourceAd = akSourceAd;
    }

    @Override
    public View render(Activity activity) {
        try {
            mExpressView = BaseExpressAdView.builder()
                    .withActivity(activity)
                    .withAdData(mAkSourceAd)
                    .withVideoOption(mAkVideoOption)
                    .withExpressListener(mExpressEventListener.get())
                    .withVideoListener(akVideoListener)
                    .withDownloadListener(mAkDownloadListener.get())
                    .build();
            mExpressView.applyLayoutParams(mAdSize.getLayoutParams());
            mExpressView.onDestroy();
            WeakRefUtils.invoke(mExpressEventListener, new ExpressRenderSuccessCallback(this));
        } catch (Throwable e) {
            // Any Throwable from building or sizing, including errors, ends up here instead of
            // propagating.
            WeakRefUtils.invoke(mExpressEventListener, new ExpressRenderFailedCallback(this));
        }
        // If build threw, this returns whatever mExpressView held before, which is null on a first
        // call; if only sizing threw, it returns the new view.
        return (View) mExpressView;
    }

    @Override
    public void setVideoOption(AkVideoOption mAkVideoOption) {
        this.mAkVideoOption = mAkVideoOption;
    }

    @Override
    public void setVideoListener(AkVideoListener akVideoListener) {
        this.mAkVideoListener = new WeakReference<>(akVideoListener);
    }

    @Override
    public String getAkSourceName() {
        return mAkSourceAd.content.extText;
    }

    @Override
    public int getEcpm() {
        return mAkSourceAd.ecpm;
    }

    @Override
    public void onAdClose() {
        AdDownloadHelper.handleAdClose(mAkSourceAd);
    }

    @Override
    public void stopVideo() {
        if (mExpressView != null) {
            mExpressView.onInit();
        }
    }

    @Override
    public void startVideo() {
        if (mExpressView != null) {
            mExpressView.onRelease();
        }
    }

    @Override
    public int getActionType() {
        return AkAdUtils.getActionType(mAkSourceAd);
    }

    @Override
    public int getShowType() {
        return AkAdUtils.getShowType(mAkSourceAd);
    }

    @Override
    public String getLogo() {
        return mAkSourceAd.content.logo;
    }

    @Override
    public void setEventListener(ExpressEventListener akAdListener) {
        this.mExpressEventListener = new WeakReference<>(akAdListener);
    }

    @Override
    public void setDownloadListener(AkDownloadListener akDownloadListener) {
        this.mAkDownloadListener = new WeakReference<>(akDownloadListener);
    }

}
