/*
 * Wraps one splash ad's AdInfo and shows it either through an Activity or inside a caller's
 * ViewGroup. Both show paths reject a null target by reporting the matching ErrorCode to
 * adListener and returning. Otherwise they configure a SplashAdBuilder with the ad, a title and
 * subtitle from its content, a content controller with sound off, and a countdown, all sharing one
 * event forwarder. The forwarders hold this object and read adListener and adData at event time,
 * so setAdListener can come after construction but must precede show for early events to reach the
 * listener.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.SplashData;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.view.splash.SplashAdBuilder;

/**
 * 开屏广告对外接口的具体实现类
 */
public final class SplashDataImpl implements SplashData {

    /**
     * Package-private so SplashEventForwarder can read it; while it is null, both failures and
     * events are dropped silently.
     */
    SplashAdListener adListener;
    /**
     * 广告事件监听接口实例
     */
    private final SplashEventListener eventListener = new SplashEventForwarder(this);
    /**
     * 视频播放事件监听接口实例
     */
    private final SplashVideoListener videoListener = new SplashVideoForwarder(this);
    /**
     * Also read directly by both forwarders for download reporting.
     */
    final AdInfo adData;

    public SplashDataImpl(AdInfo adData) {
        this.adData = adData;
    }


    @Override
    public final int getEcpm() {
        // ecpm comes straight from the ad data with no conversion.
        return adData.ecpm;
    }

    @Override
    public final void show(Activity activity) {
        // With no activity nothing is built, and the failure reaches adListener only if one has
        // been set.
        if (activity == null) {
            if (adListener != null) {
                adListener.onRequestFailed(
                        ErrorCode.SPLASH_NO_ACTIVITY.getErrorCode(),
                        ErrorCode.SPLASH_NO_ACTIVITY.getErrorMsg()
                );
            }
            return;
        }
        // Unlike the ViewGroup path, no container is attached to the builder before show.
        final SplashAdBuilder builder = SplashAdBuilder.create(activity);
        builder.withAdData(adData);
        builder.withEventListener(eventListener);
        builder.getLayoutBuilder()
                .setSubtitle(adData.content.desc)
                .setTitle(adData.content.title);
        // The same eventListener instance goes to the builder, the content controller and the
        // countdown, so events from all three arrive in one SplashEventForwarder; video plays with
        // sound switched off.
        builder.getContentController()
                .setAd(adData)
                .setEventListener(eventListener)
                .setVideoListener(videoListener)
                .setVideoOption(AkVideoOption.builder()
                        .setSound(false)
                        .build());
        builder.getCountdown()
                .setEventListener(eventListener);
        builder.show();
    }

    @Override
    public final void show(ViewGroup container) {
        if (container == null) {
            if (adListener != null) {
                adListener.onRequestFailed(
                        ErrorCode.SPLASH_NO_VIEW_GROUP.getErrorCode(),
                        ErrorCode.SPLASH_NO_VIEW_GROUP.getErrorMsg()
                );
            }
            return;
        }
        // The container's own Context creates the builder, so no Activity is required on this
        // path.
        final SplashAdBuilder builder = SplashAdBuilder.create(container.getContext());
        builder.withAdData(adData);
        builder.withEventListener(eventListener);
        builder.getLayoutBuilder()
                .setSubtitle(adData.content.desc)
                .setTitle(adData.content.title);
        builder.getContentController()
                .setAd(adData)
                .setEventListener(eventListener)
                .setVideoListener(videoListener)
                .setVideoOption(AkVideoOption.builder()
                        .setSound(false)
                        .build());
        builder.getCountdown().setEventListener(eventListener);
        // Attaching the container is the only build step that differs from the Activity path; the
        // other differences are the null check and its error code.
        builder.withContainer(container).show();
    }

    /**
     * Stores the listener without a null check; passing null turns off both event callbacks and
     * show's failure report.
     */
    public final void setAdListener(SplashAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public final int getActionType() {
        // Action and show types are derived by AkAdUtils from the full ad data, not stored here.
        return AkAdUtils.getActionType(this.adData);
    }

    @Override
    public final int getShowType() {
        return AkAdUtils.getShowType(this.adData);
    }

    @Override
    public final String getLogo() {
        return adData.content.logo;
    }

    @Override
    public final String getAkSourceName() {
        // The source name returned is the ad content's extText.
        return adData.content.extText;
    }

}
