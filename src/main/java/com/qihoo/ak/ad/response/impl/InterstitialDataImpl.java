/*
 * Interstitial response over one AdInfo. Listeners are weakly held and read only when onAdShow
 * runs, so they must be set beforehand and kept alive by the caller. onAdShow builds an event view
 * through BaseEventAdView's builder and calls onRelease on it, while the getters read straight
 * from the AdInfo.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;

import com.qihoo.ak.ad.base.view.BaseEventAdView;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.InterstitialData;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.AkAdUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialDataImpl implements InterstitialData {
    private AdInfo mAkSourceAd;
    /**
     * Flips from false to true on the first show and never resets, so each instance shows at most
     * once.
     */
    private AtomicBoolean isShow = new AtomicBoolean(false);
    private WeakReference<AkDownloadListener> mAkDownloadListener = new WeakReference<>(null);
    private WeakReference<AkEventListener> mAkEventListener = new WeakReference<>(null);

    public InterstitialDataImpl(AdInfo akSourceAd) {
        this.mAkSourceAd = akSourceAd;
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

    /**
     * 启动展示
     */
    @Override
    public void onAdShow(Activity activity) {
        // The compare-and-set is atomic, so even concurrent calls let exactly one caller through.
        boolean isShowed = isShow.compareAndSet(false, true);
        if (isShowed) {
            BaseEventAdView.builder()
                    .withActivity(activity)
                    .withAdData(mAkSourceAd)
                    .withEventListener(mAkEventListener.get())
                    .withDownloadListener(mAkDownloadListener.get())
                    .build()
                    .onRelease();
        } else {
            // Second and later calls only log the show-once warning; no listener is told.
            Logger2.w(ErrorCode.AD_SHOW_ONCE.describe());
        }
    }

    @Override
    public void setEventListener(AkEventListener akEventListener) {
        this.mAkEventListener = new WeakReference<>(akEventListener);
    }

    @Override
    public void setDownloadListener(AkDownloadListener akDownloadListener) {
        this.mAkDownloadListener = new WeakReference<>(akDownloadListener);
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
}
